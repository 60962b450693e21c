/*
 * Shows one task in two tabs, details and files, and forwards menu actions to the presenter. The
 * task comes from the "task" intent extra and is passed to the presenter once in onCreate.
 * Refreshing is started in onResume and stopped in onPause, so it runs only while the screen is in
 * the foreground. The presenter reports action progress, success and error through the slide bar,
 * and can lock the menu so actions are ignored until it is unlocked.
 */
package com.daldetro.synomanager.features.task

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import com.github.salomonbrys.kodein.instance
import com.github.salomonbrys.kodein.with
import com.daldetro.synomanager.R
import com.daldetro.synomanager.core.MvpActivity
import com.daldetro.synomanager.entity.Task
import kotlinx.android.synthetic.main.activity_task.*

class TaskActivity: MvpActivity<TaskPresenter, TaskView>(), TaskView {

    override val presenter by kodein.with(this).instance<TaskPresenter>()
    // While true, pause, resume and delete selections are ignored; set by lockMenu and cleared by
    // unlockMenu.
    private var menuLocked = false

    //region LIFECYCLE
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_task)
        setToolbarTitle(R.string.task_toolbar_title)
        setToolbarBackEnabled(true)

        // The adapter must be set first, because setupWithViewPager builds the tabs from its pages
        // and titles.
        viewPager.adapter = TaskPagerAdapter(this)
        tabLayout.setupWithViewPager(viewPager)

        val task = intent.getParcelableExtra<Task>("task")
        presenter.loadTask(task)
    }

    override fun onResume() {
        super.onResume()
        presenter.startRefreshing()
    }

    override fun onPause() {
        super.onPause()
        presenter.stopRefreshing()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_task, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // When locked, or for any other item such as toolbar back, the item falls through to the
        // superclass handler.
        if (!menuLocked) when(item.itemId) {
            R.id.menu_pause  -> { presenter.onPauseClick();  return true }
            R.id.menu_resume -> { presenter.onResumeClick(); return true }
            R.id.menu_delete -> { presenter.onDeleteClick(); return true }
        }
        return super.onOptionsItemSelected(item)
    }
    //endregion

    //region ON UI
    override fun showTaskActionProgress(message: Int)
            = slideBar.showProgress(getString(message))

    override fun showTaskActionSuccess(message: Int)
            = slideBar.showSuccess(getString(message))

    override fun showTaskActionError(message: Int)
            = slideBar.showError(getString(message))

    override fun lockMenu()
            = run { menuLocked = true }

    override fun unlockMenu()
            = run { menuLocked = false }
    //endregion

}
