/*
 * Drives the screen for a single task. It keeps the current task, sends every loaded or refreshed
 * copy to taskPublisher, and runs the resume, pause and delete actions. Each action locks the
 * menu, shows progress and stops the refresh subscription. When the action ends, the menu is
 * unlocked and refreshing restarts, except after a successful delete, which finishes the screen.
 * loadTask must run before startRefreshing or any action, because they all read the lateinit task.
 */
package com.daldetro.synomanager.features.task

import com.daldetro.synomanager.R
import com.daldetro.synomanager.core.MvpPresenter
import com.daldetro.synomanager.entity.Task
import com.daldetro.synomanager.network.ApiException
import com.daldetro.synomanager.network.TaskActionException
import com.daldetro.synomanager.usecases.downloadstation.DeleteTasks
import com.daldetro.synomanager.usecases.downloadstation.PauseTasks
import com.daldetro.synomanager.usecases.downloadstation.RefreshTask
import com.daldetro.synomanager.usecases.downloadstation.ResumeTasks
import io.reactivex.disposables.Disposable
import io.reactivex.processors.BehaviorProcessor

class TaskPresenter(private val refreshTask: RefreshTask,
                    private val resumeTasks: ResumeTasks,
                    private val pauseTasks: PauseTasks,
                    private val deleteTasks: DeleteTasks) : MvpPresenter<TaskView>() {

    /**
     * Only loadTask sets this; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var task: Task
    /**
     * Handle of the running refresh subscription; startRefreshing replaces it, stopRefreshing
     * disposes it but leaves the reference.
     */
    var disposable: Disposable? = null
    /**
     * A BehaviorProcessor replays the latest task to each new subscriber, so a subscriber that
     * joins after loadTask still gets the current task at once.
     */
    val taskPublisher = BehaviorProcessor.create<Task>()

    fun loadTask(task: Task) {
        // Refresh results only go to taskPublisher; this stored task supplies the id for later
        // refreshes and actions.
        this.task = task
        onLoadCompleted(task)
    }

    fun startRefreshing() {
        // Disposes the previous handle first, so only one subscription runs at a time.
        disposable?.dispose()
        disposable = refreshTask.execute(task.id).subscribe(this::onLoadCompleted, this::onLoadFailed)
    }

    fun stopRefreshing() {
        disposable?.dispose()
    }

    private fun onLoadCompleted(task: Task) {
        taskPublisher.onNext(task)
    }

    /**
     * After onError the refresh stream has ended, so no further updates arrive until
     * startRefreshing is called again.
     */
    private fun onLoadFailed(throwable: Throwable) {
        throwable.printStackTrace()
    }

    fun onResumeClick() {
        view.lockMenu()
        view.showTaskActionProgress(R.string.task_action_resuming)
        // Stops refreshing so no refresh result arrives while the action runs; both completion
        // handlers restart it.
        stopRefreshing()
        dispose(resumeTasks.execute(listOf(task.id)).subscribe(this::onResumeCompleted, this::onResumeFailed))
    }

    private fun onResumeCompleted() {
        view.unlockMenu()
        view.showTaskActionSuccess(R.string.task_action_resumed)
        startRefreshing()
    }

    private fun onResumeFailed(throwable: Throwable) {
        view.unlockMenu()
        // Refreshing restarts before the message is chosen, whatever the error.
        startRefreshing()
        when {
            // A TaskActionException whose first result has error 405, or an ApiException with code
            // 101, gets the fixed resume error; any other error shows a snackbar whose retry runs
            // onResumeClick again.
            throwable is TaskActionException && throwable.errorResults.first().error == 405 -> {
                view.showTaskActionError(R.string.task_action_resuming_error)
            }
            throwable is ApiException && throwable.code == 101 -> {
                view.showTaskActionError(R.string.task_action_resuming_error)
            }
            else -> view.showSnackbarError(errorHandler.getMessage(throwable), { onResumeClick() })
        }
    }

    fun onPauseClick() {
        view.lockMenu()
        view.showTaskActionProgress(R.string.task_action_pausing)
        stopRefreshing()
        dispose(pauseTasks.execute(listOf(task.id)).subscribe(this::onPauseCompleted, this::onPauseFailed))
    }

    private fun onPauseCompleted() {
        view.unlockMenu()
        view.showTaskActionSuccess(R.string.task_action_paused)
        startRefreshing()
    }

    private fun onPauseFailed(throwable: Throwable) {
        view.unlockMenu()
        startRefreshing()
        when {
            // Same error split as resume, with pausing messages and onPauseClick as the retry.
            throwable is TaskActionException && throwable.errorResults.first().error == 405 -> {
                view.showTaskActionError(R.string.task_action_pausing_error)
            }
            throwable is ApiException && throwable.code == 101 -> {
                view.showTaskActionError(R.string.task_action_pausing_error)
            }
            else -> view.showSnackbarError(errorHandler.getMessage(throwable), { onPauseClick() })
        }
    }

    /**
     * The first call with confirmed false only opens the dialog; the dialog's action calls back
     * with true to do the delete.
     */
    fun onDeleteClick(confirmed: Boolean = false) {
        if(!confirmed) {
            view.showConfirmDialog(R.string.task_confirm_delete_title, R.string.task_confirm_delete_content,
                    { onDeleteClick(true) })
            return
        }

        view.lockMenu()
        view.showTaskActionProgress(R.string.task_action_deleting)
        stopRefreshing()
        dispose(deleteTasks.execute(listOf(task.id)).subscribe(this::onDeleteCompleted, this::onDeleteFailed))
    }

    private fun onDeleteCompleted() {
        view.unlockMenu()
        view.showToastShort(R.string.task_action_deleted)
        // Refreshing stays stopped here because the screen is closing.
        view.finishActivity()
    }

    private fun onDeleteFailed(throwable: Throwable) {
        view.unlockMenu()
        startRefreshing()
        when {
            throwable is TaskActionException && throwable.errorResults.first().error == 405 -> {
                view.showTaskActionError(R.string.task_action_deleting_error)
            }
            // For other errors the snackbar retry passes true, so the confirmation dialog is
            // skipped.
            throwable is ApiException && throwable.code == 101 -> {
                view.showTaskActionError(R.string.task_action_deleting_error)
            }
            else -> view.showSnackbarError(errorHandler.getMessage(throwable), { onDeleteClick(true) })
        }
    }
}
