/*
 * Lets the presenter replace the full list of device detail rows.
 */
package com.daldetro.synomanager.features.devicedetails

import com.mikepenz.fastadapter.IItem
import com.daldetro.synomanager.core.MvpView

interface DeviceDetailsView : MvpView {
    fun setItems(items: List<IItem<*, *>>)
}
