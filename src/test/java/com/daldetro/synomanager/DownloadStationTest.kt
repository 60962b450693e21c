/*
 * Covers Download Station's task list and task screen against the NasServer, which starts with
 * three tasks: one downloading, one paused, one finished. The list test drives selection with long
 * clicks, plain clicks and the contextual action bar, which it finds by walking the view tree.
 * After each action it compares the list order with nas.taskTitles on the server. The task screen
 * tests use the menu, the slide bar texts, and the details and files fragments, and they count
 * getinfo requests to check that polling stops.
 */
package com.daldetro.synomanager

import android.app.Activity
import android.support.v7.widget.ActionBarContextView
import android.support.v7.widget.ActionMenuView
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.afollestad.materialdialogs.DialogAction
import com.daldetro.synomanager.entity.Task
import com.daldetro.synomanager.features.downloadstation.DownloadStationFragment
import com.daldetro.synomanager.features.main.MainActivity
import com.daldetro.synomanager.features.task.TaskActivity
import com.daldetro.synomanager.features.taskdetails.TaskDetailHeaderItem
import com.daldetro.synomanager.features.taskdetails.TaskDetailItem
import com.daldetro.synomanager.features.taskdetails.TaskDetailsFragment
import com.daldetro.synomanager.features.taskfiles.TaskFilesFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class DownloadStationTest : AppTestCase() {
    private val ubuntu = "Ubuntu 22.04 Desktop amd64"
    private val night = "Night of the Living Dead (1968).avi"
    private val debian = "Debian 12.5 netinst amd64"

    private fun openDownloadStation(): Pair<MainActivity, DownloadStationFragment> {
        loginAs()
        val main = launch() as MainActivity
        // Calls the presenter directly instead of tapping the drawer, then idles so the fragment
        // transaction commits before the lookup by TAG.
        main.presenter.onDownloadStationClick()
        idle()
        val list = main.fragmentManager.findFragmentByTag(DownloadStationFragment.TAG) as DownloadStationFragment
        // Three tasks mean the first task list response has been applied.
        waitUntil { list.getTasks().size == 3 }
        return main to list
    }

    private fun DownloadStationFragment.titles() = getTasks().map { it.model.title }
    /**
     * Maps a title to an adapter position through the current order; an absent title gives -1, and
     * the !! then fails.
     */
    private fun DownloadStationFragment.row(title: String) =
            view!!.findViewById<RecyclerView>(R.id.recycler).findViewHolderForAdapterPosition(titles().indexOf(title))!!.itemView

    /**
     * The contextual bar lives in the decor view; only a visible one counts, so null means
     * selection mode has ended.
     */
    private fun Activity.contextBar(): ActionBarContextView? = findAll(window.decorView).filterIsInstance<ActionBarContextView>()
            .firstOrNull { it.visibility == View.VISIBLE }
    /**
     * Depth-first list of a view and all of its descendants, the view itself first.
     */
    private fun findAll(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { findAll(g.getChildAt(it)) } } ?: emptyList())
    private fun Activity.cab(id: Int) {
        // Runs a contextual item by id through the bar's ActionMenuView, as a tap on it would.
        findAll(contextBar()!!).filterIsInstance<ActionMenuView>().first().menu.performIdentifierAction(id, 0)
        idle()
    }

    @Test
    fun downloadStationListsSortedTasksAndActsOnTheSelection() {
        val (main, list) = openDownloadStation()
        // downloading, paused, finished
        assertEquals(listOf(ubuntu, night, debian), list.titles())
        idle()
        // The paused task's status line starts with its state and its 60.0% progress.
        assertTrue(list.row(night).findViewById<TextView>(R.id.status).text.startsWith("Paused  •  60.0%"))

        // A long click starts selection with one row, and the bar's title is the selected count;
        // later plain clicks toggle rows in and out, giving 1, 2, then 1.
        assertTrue(list.row(night).performLongClick())
        idle()
        assertEquals("1", main.contextBar()!!.title)
        list.row(ubuntu).performClick(); idle()
        assertEquals("2", main.contextBar()!!.title)
        list.row(ubuntu).performClick(); idle()
        assertEquals("1", main.contextBar()!!.title)
        main.cab(R.id.menu_download_station_select_all)
        assertEquals("3", main.contextBar()!!.title)
        main.cab(R.id.menu_download_station_deselect_all)
        // Deselect all ends selection mode, so no visible bar remains.
        assertEquals(null, main.contextBar())

        list.row(night).performLongClick(); idle()
        main.cab(R.id.menu_download_station_resume)
        waitUntil { list.getTasks().all { it.model.status != Task.Status.PAUSED } }
        // With nothing paused, the task just resumed is listed first and the finished one stays
        // last.
        assertEquals(listOf(night, ubuntu, debian), list.titles())

        // Select finished picks only the finished task. Deleting it removes it from the list and
        // from nas.taskTitles.
        shadowOf(main).clickMenuItem(R.id.menu_download_station_select_finished); idle()
        assertEquals("1", main.contextBar()!!.title)
        main.cab(R.id.menu_download_station_delete)
        waitUntil { list.getTasks().size == 2 }
        assertEquals(listOf(ubuntu, night), nas.taskTitles)

        shadowOf(main).clickMenuItem(R.id.menu_download_station_select_all); idle()
        main.cab(R.id.menu_download_station_pause)
        waitUntil { list.getTasks().all { it.model.status == Task.Status.PAUSED } }

        shadowOf(main).clickMenuItem(R.id.menu_download_station_select_all); idle()
        main.cab(R.id.menu_download_station_delete)
        // Deleting every task leaves the fragment's empty state visible.
        waitUntil { list.visible(R.id.emptyState) }
        assertEquals(emptyList<String>(), nas.taskTitles)
        assertTrue(nas.requests.containsAll(listOf("SYNO.DownloadStation.Task.resume", "SYNO.DownloadStation.Task.pause")))
    }

    private fun DownloadStationFragment.visible(id: Int) = view!!.findViewById<View>(id).visibility == View.VISIBLE

    private fun openTask(title: String): TaskActivity {
        val (_, list) = openDownloadStation()
        list.row(title).performClick()
        return follow() as TaskActivity
    }
    private fun TaskActivity.bar(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * The details fragment's adapter items: header items and detail rows, each with its text as
     * model.
     */
    private fun TaskActivity.details() = fragmentManager.fragments.filterIsInstance<TaskDetailsFragment>().single().adapter.adapterItems

    @Test
    fun taskScreenShowsDetailsAndFilesAndPausesResumesAndDeletesTheTask() {
        val task = openTask(ubuntu)
        waitUntil { task.details().isNotEmpty() }
        assertEquals(listOf("General", "Transfer", "Torrent"), task.details().filterIsInstance<TaskDetailHeaderItem>().map { it.model })
        assertTrue(task.details().any { it is TaskDetailItem && it.model == "Downloading" })
        val files = task.fragmentManager.fragments.filterIsInstance<TaskFilesFragment>().single()
        // The files tab lists exactly one file, named like the task.
        waitUntil { files.adapter.adapterItems.map { it.model.filename } == listOf(ubuntu) }

        shadowOf(task).clickMenuItem(R.id.menu_pause)
        // Each action reports in the slide bar's success text, and the details list then shows the
        // new status.
        waitUntil { task.bar(R.id.success) == "Paused" }
        waitUntil { task.details().any { it is TaskDetailItem && it.model == "Paused" } }
        shadowOf(task).clickMenuItem(R.id.menu_resume)
        waitUntil { task.bar(R.id.success) == "Resumed" }

        shadowOf(task).clickMenuItem(R.id.menu_delete); idle()
        dialog().getActionButton(DialogAction.POSITIVE).performClick()
        waitUntil { task.isFinishing }
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast())
        // After deleting the downloading task the server keeps the other two, in its own order.
        assertEquals(listOf(debian, night), nas.taskTitles)
    }

    @Test
    fun taskScreenPausedAndResumedDuringAnActionStopsPollingWhenPausedAgain() {
        val task = openTask(ubuntu)
        shadowOf(task).clickMenuItem(R.id.menu_pause)
        // Pausing and resuming the screen while the pause request is running must not lose its
        // result.
        controller(task).pause().resume()
        waitUntil { task.bar(R.id.success) == "Paused" }
        // Pausing the screen again must stop polling, so the getinfo count is taken here and
        // checked again after 6.5 s of idling.
        controller(task).pause()
        val polls = nas.requests.count { it == "SYNO.DownloadStation.Task.getinfo" }
        val end = System.currentTimeMillis() + 6500
        // Keeps the looper running for 6.5 s so that any scheduled poll would have had time to
        // run.
        while (System.currentTimeMillis() < end) { idle(); Thread.sleep(50) }
        assertEquals(polls, nas.requests.count { it == "SYNO.DownloadStation.Task.getinfo" })
    }

    @Test
    fun anActionTheNasRefusesShowsTheSlideBarError() {
        // The finished task can't be paused; the server refuses the request and the slide bar
        // shows the error text.
        val task = openTask(debian)
        shadowOf(task).clickMenuItem(R.id.menu_pause)
        waitUntil { task.bar(R.id.error) == "Could not pause" }
        // The refused request was still sent and is the last pause the server recorded.
        assertEquals("SYNO.DownloadStation.Task.pause", nas.requests.last { it.endsWith("pause") })
    }
}
