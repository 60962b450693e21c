/*
 * Subscribes to the shared task stream of TaskPresenter and turns each emitted task into view
 * state. A file list is shown sorted by name; a missing list shows the empty state.
 */
package com.daldetro.synomanager.features.taskfiles

import com.daldetro.synomanager.core.MvpPresenter
import com.daldetro.synomanager.entity.Task
import com.daldetro.synomanager.features.task.TaskPresenter

class TaskFilesPresenter(private val taskPresenter: TaskPresenter): MvpPresenter<TaskFilesView>() {

    fun observeTask() =
        taskPresenter.taskPublisher
            .subscribe(this::onLoadCompleted, this::onLoadFailed)
            .let { dispose(it) }

    private fun onLoadCompleted(task: Task) {
        // A non-null but empty list still takes the content branch and shows zero rows.
        if (task.additional.file != null) {
            view.showContentState()
            // Plain String ordering is case-sensitive, so "B.txt" sorts before "a.txt".
            view.setFiles(task.additional.file.sortedBy { it.filename })
        }
        else view.showEmptyState()
    }

    private fun onLoadFailed(throwable: Throwable) {
        // Errors are only printed; the view keeps whatever state it had.
        throwable.printStackTrace()
    }

}
