/*
 * Calls the presenter makes to build the detail list, ending with setItems.
 */
package com.daldetro.synomanager.features.taskdetails

import com.daldetro.synomanager.core.MvpView

interface TaskDetailsView : MvpView {
  fun clearItems()
  fun addHeader(textRes: Int)
  fun addParam(labelRes: Int, value: String)
  fun setItems()
}
