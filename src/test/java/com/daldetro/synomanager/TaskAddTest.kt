/*
 * Covers adding Download Station tasks. Each test logs in, opens the Download Station list, waits
 * for its three tasks and taps + to reach TaskAddActivity. The tests then submit a magnet link, a
 * blank link, a refused link, a torrent file picked in the file chooser, and a storage permission
 * denied for good. Success means a toast, the title appearing in nas.taskTitles and the list
 * showing the new task. openTaskAdd fills `list`, so addedAndListed works only after it.
 */
package com.daldetro.synomanager

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Environment
import android.view.View
import android.widget.EditText
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.folderselector.FileChooserDialog
import com.daldetro.synomanager.features.downloadstation.DownloadStationFragment
import com.daldetro.synomanager.features.main.MainActivity
import com.daldetro.synomanager.features.taskadd.TaskAddActivity
import com.tbruyelle.rxpermissions2.RxPermissions
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

class TaskAddTest : AppTestCase() {

    /**
     * Set by openTaskAdd. Reading it before that throws.
     */
    private lateinit var list: DownloadStationFragment

    /** Opens Download Station and taps its +. */
    private fun openTaskAdd(): TaskAddActivity {
        loginAs()
        val main = launch() as MainActivity
        // Calls the presenter directly instead of tapping the drawer row.
        main.presenter.onDownloadStationClick()
        idle()
        list = main.fragmentManager.findFragmentByTag(DownloadStationFragment.TAG) as DownloadStationFragment
        // The list starts with three tasks; a refused add must leave that count unchanged.
        waitUntil { list.getTasks().size == 3 }
        list.view!!.findViewById<View>(R.id.addTask).performClick()
        return follow() as TaskAddActivity
    }

    /**
     * A null link leaves the field as it is, for example a path filled in by the file chooser.
     */
    private fun TaskAddActivity.done(link: String? = null) {
        link?.let { findViewById<EditText>(R.id.link).setText(it) }
        shadowOf(this).clickMenuItem(R.id.menu_task_add_done)
    }

    private fun addedAndListed(add: TaskAddActivity, title: String) {
        waitUntil { add.isFinishing }
        assertEquals("Task added successfully!", ShadowToast.getTextOfLatestToast())
        assertTrue(title in nas.taskTitles)
        // Polled until the list refreshes and shows the new title.
        waitUntil { list.getTasks().any { it.model.title == title } }
    }

    /**
     * Null while the chooser dialog is not open.
     */
    private fun TaskAddActivity.chooser() = supportFragmentManager.fragments.filterIsInstance<FileChooserDialog>().firstOrNull()

    @Test
    fun aLinkBecomesATaskAtTheNasAndInTheList() {
        val add = openTaskAdd()
        add.done("magnet:?xt=urn:btih:41528790df067023ed655d48c7438b0189887651")
        addedAndListed(add, "Ubuntu 22.04 Server amd64")
    }

    @Test
    fun anEmptyLinkShowsItsErrorAndARefusedLinkTheInfoDialog() {
        val add = openTaskAdd()
        // A whitespace-only link counts as empty.
        add.done("  ")
        idle()
        assertEquals("Enter a link or choose a file", add.findViewById<EditText>(R.id.link).error.toString())
        // The empty-link check happens in the app, so no create request reaches nas.
        assertFalse("SYNO.DownloadStation.Task.create" in nas.requests)

        // An unsupported scheme does reach nas, which refuses it.
        add.done("gopher://example.org/file")
        waitUntil { (ShadowDialog.getLatestDialog() as? MaterialDialog)?.contentView?.text?.toString() == "Could not add task. Link is invalid." }
        assertTrue("SYNO.DownloadStation.Task.create" in nas.requests)
        assertEquals(3, nas.taskTitles.size)
        // A refused link keeps the screen open so the user can edit it.
        assertFalse(add.isFinishing)
    }

    @Test
    fun aChosenTorrentFileIsUploadedAndBecomesATask() {
        val torrent = File(Environment.getExternalStorageDirectory(), "open-movie.torrent").apply {
            parentFile.mkdirs()
            writeText("d8:announce31:http://tracker.example.org/announce4:infod6:lengthi5242880e4:name14:open-movie.mkv12:piece lengthi262144eee")
        }
        // The permissions are granted in advance, so choosing a file opens the chooser without a
        // permission request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        val add = openTaskAdd()
        add.findViewById<View>(R.id.chooseFile).performClick()
        waitUntil { add.chooser() != null }
        val chooser = add.chooser()!!.dialog as MaterialDialog
        // Finds the row by file name, since the chooser's item order is not fixed here.
        val row = chooser.items!!.indexOfFirst { it.toString() == torrent.name }
        chooser.recyclerView.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        idle()
        // Picking a file puts its path into the link field, and that path is what done() then
        // submits.
        assertEquals(torrent.path, add.findViewById<EditText>(R.id.link).text.toString())
        add.done()
        addedAndListed(add, "open-movie.mkv")
        assertTrue("SYNO.DownloadStation.Task.create" in nas.requests)
    }

    @Test
    fun aStoragePermissionDeniedForGoodShowsTheRationale() {
        val add = openTaskAdd()
        add.findViewById<View>(R.id.chooseFile).performClick()
        // The permission fragment appearing shows that the request has been made.
        waitUntil { add.fragmentManager.findFragmentByTag(RxPermissions.TAG) != null }
        // Builds the result of the system permission request, with the extra keys Android uses for
        // requested names and grant results.
        val denied = Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE))
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", intArrayOf(PackageManager.PERMISSION_DENIED))
        shadowOf(add).receiveResult(shadowOf(app).nextStartedActivity, Activity.RESULT_OK, denied)
        waitUntil { (ShadowDialog.getLatestDialog() as? MaterialDialog)?.titleView?.text?.toString() == "Storage permission" }
        // No chooser opens after the denial.
        assertEquals(null, add.chooser())
    }
}
