/*
 * Screen operations TaskPresenter calls; each message argument is a string resource id from
 * R.string.
 */
package com.daldetro.synomanager.features.task

import com.daldetro.synomanager.core.MvpView

interface TaskView : MvpView {
    fun showTaskActionProgress(message: Int)
    fun showTaskActionSuccess(message: Int)
    fun showTaskActionError(message: Int)
    fun lockMenu()
    fun unlockMenu()
}
