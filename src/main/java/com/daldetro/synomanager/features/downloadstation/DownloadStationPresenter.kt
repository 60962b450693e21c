/*
 * Drives a download-task list screen: it subscribes to the refresh use case, shows an empty or
 * content state for each result, sorts the tasks and hands them to the view, and sends session
 * failures to login. Resume, pause and delete share one flow: stop refreshing, show a progress
 * dialog, run the use case on the tasks' ids, then dismiss the dialog and restart refreshing
 * whether the action succeeded or failed. Subscriptions are registered through dispose and cleared
 * through clearDisposables from MvpPresenter.
 */
package com.daldetro.synomanager.features.downloadstation

import com.daldetro.synomanager.R
import com.daldetro.synomanager.core.MvpPresenter
import com.daldetro.synomanager.entity.Task
import com.daldetro.synomanager.network.ApiException
import com.daldetro.synomanager.usecases.downloadstation.DeleteTasks
import com.daldetro.synomanager.usecases.downloadstation.PauseTasks
import com.daldetro.synomanager.usecases.downloadstation.RefreshTasks
import com.daldetro.synomanager.usecases.downloadstation.ResumeTasks

import java.util.Collections

class DownloadStationPresenter(
        private val refreshTasks: RefreshTasks,
        private val resumeTasks: ResumeTasks,
        private val pauseTasks: PauseTasks,
        private val deleteTasks: DeleteTasks)
    : MvpPresenter<DownloadStationView>() {

    /**
     * Only switches the view to its loading state; task data arrives once startRefreshing
     * subscribes.
     */
    fun loadTasks() {
        view.showLoadingState()
    }

    fun startRefreshing() {
        clearDisposables()
        dispose(refreshTasks.execute()
                .subscribe(this::onLoadCompleted, this::onLoadFailed))
    }

    fun stopRefreshing() {
        clearDisposables()
    }

    private fun onLoadCompleted(items: List<Task>) {
        if (items.isEmpty()) {
            view.showEmptyState()
        } else {
            view.showContentState()
            // Sorts the list in place by status, then title, then creation time, so two tasks with
            // the same status and title are ordered by which was created first.
            Collections.sort(items, compareBy(Task::status, Task::title, { it.additional.detail.createTime }))
            view.setTasks(items)
        }
    }

    private fun onLoadFailed(error: Throwable) {
        // Only an ApiException with code 150 gets a response, a session-expired toast and the
        // login screen; every other load error is dropped without feedback.
        if (error is ApiException && error.code == 150) {
            view.showToastLong(R.string.error_session_expired)
            view.startLogin()
        }
    }

    fun resumeTasks(tasks: List<Task>) {
        // Refreshing stops before the action so no list update reaches the view while the dialog
        // is open; the dialog's callback restarts it.
        stopRefreshing()
        view.showProgressDialog(R.string.task_action_resuming, { startRefreshing() })
        val ids = tasks.map { it.id }
        dispose(resumeTasks.execute(ids).subscribe(this::onTaskActionCompleted, this::onResumeFailed))
    }

    fun pauseTasks(tasks: List<Task>) {
        stopRefreshing()
        view.showProgressDialog(R.string.task_action_pausing, { startRefreshing() })
        val ids = tasks.map { it.id }
        dispose(pauseTasks.execute(ids).subscribe(this::onTaskActionCompleted, this::onPauseFailed))
    }

    fun deleteTasks(tasks: List<Task>) {
        stopRefreshing()
        view.showProgressDialog(R.string.task_action_deleting, { startRefreshing() })
        val ids = tasks.map { it.id }
        dispose(deleteTasks.execute(ids).subscribe(this::onTaskActionCompleted, this::onDeleteFailed))
    }

    /**
     * Shared by all three actions: the dialog closes and the list reloads to show the outcome.
     */
    private fun onTaskActionCompleted() {
        view.dismissProgressDialog()
        view.showToastShort(R.string.task_action_refreshing)
        startRefreshing()
    }

    /**
     * Failures are only printed as a stack trace; the user sees the dialog close and the list
     * reload, with no error message.
     */
    private fun onResumeFailed(error: Throwable) {
        error.printStackTrace()
        view.dismissProgressDialog()
        startRefreshing()
    }

    private fun onPauseFailed(error: Throwable) {
        error.printStackTrace()
        view.dismissProgressDialog()
        startRefreshing()
    }

    private fun onDeleteFailed(error: Throwable) {
        error.printStackTrace()
        view.dismissProgressDialog()
        startRefreshing()
    }
}
