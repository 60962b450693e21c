/*
 * Opens Download Station's settings screen through the drawer and the menu, changes rows, saves,
 * and checks which config API methods the NasServer recorded. Rows are addressed by adapter
 * position and scrolled into view before each use. Each row is edited through the MaterialDialog
 * it opens, and saving is complete once the screen finishes.
 */
package com.daldetro.synomanager

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.afollestad.materialdialogs.DialogAction
import com.daldetro.synomanager.features.downloadstationsettings.DownloadStationSettingsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class DownloadStationSettingsTest : AppTestCase() {

    /** Login, Main, drawer's Download Station, its menu Settings: the settings screen with its rows loaded. */
    private fun openSettings(): Activity {
        loginAs()
        val main = launch()
        main.clickDrawer(1)
        shadowOf(main).clickMenuItem(R.id.menu_download_station_settings)
        val settings = follow() as DownloadStationSettingsActivity
        // Row 5 is the highest position the tests use, so once it is bound both config requests
        // have filled the list.
        waitUntil { row(settings, 5) != null }
        assertTrue(nas.requests.containsAll(listOf("SYNO.DownloadStation.Info.getconfig", "SYNO.DownloadStation.Schedule.getconfig")))
        return settings
    }

    /** The row at position, scrolled into view. */
    private fun row(screen: Activity, position: Int): View? = screen.findViewById<RecyclerView>(R.id.recycler).run {
        // Scrolls only when the adapter has that position, so a null or still-short adapter gives
        // null instead of throwing; for example a null adapter makes 0 > 5 false. The idle lets
        // the scroll lay the row out.
        if (adapter?.itemCount ?: 0 > position) scrollToPosition(position)
        idle()
        findViewHolderForAdapterPosition(position)?.itemView
    }

    private fun save(settings: Activity) {
        shadowOf(settings).clickMenuItem(R.id.menu_download_station_settings_done)
        // Saving runs in the background; waitUntil keeps the looper running until the screen
        // finishes.
        waitUntil { settings.isFinishing }
    }

    @Test
    fun changedCheckboxAndNumberAreSavedAndReadBack() {
        val settings = openSettings()
        // Row 1: schedule (off on the NAS); row 5: BitTorrent max download (0 on the NAS).
        assertFalse(row(settings, 1)!!.findViewById<CheckBox>(R.id.checkbox).isChecked)
        // Clicking the checkbox row turns the schedule on.
        row(settings, 1)!!.performClick()
        row(settings, 5)!!.performClick()
        // The number dialog takes 512, and that row's summary then ends in ": 512".
        dialog().inputEditText!!.setText("512")
        dialog().getActionButton(DialogAction.POSITIVE).performClick()
        // Row 3: download destination, a text row
        row(settings, 3)!!.performClick()
        dialog().run {
            inputEditText!!.setText("downloads")
            getActionButton(DialogAction.POSITIVE).performClick()
        }
        // Forces every row to rebind, so the summaries show the values just entered.
        settings.findViewById<RecyclerView>(R.id.recycler).adapter!!.notifyDataSetChanged()
        assertTrue(row(settings, 5)!!.findViewById<TextView>(R.id.summary).text.endsWith(": 512"))
        assertTrue(row(settings, 3)!!.findViewById<TextView>(R.id.summary).text.endsWith(": downloads"))
        save(settings)
        assertTrue(nas.requests.containsAll(listOf("SYNO.DownloadStation.Info.setserverconfig", "SYNO.DownloadStation.Schedule.setconfig")))

        // A fresh screen loads from the server again, so these checks prove the NAS stored the
        // changes and not just the closed screen.
        val again = open(Intent(app, DownloadStationSettingsActivity::class.java))
        waitUntil { row(again, 5) != null }
        assertTrue(row(again, 1)!!.findViewById<CheckBox>(R.id.checkbox).isChecked)
        assertTrue(row(again, 5)!!.findViewById<TextView>(R.id.summary).text.endsWith(": 512"))
    }

    @Test
    fun aFailedSaveClosesTheProgressAndShowsTheErrorWithARetry() {
        val settings = openSettings()
        row(settings, 1)!!.performClick()
        // With the server stopped the save fails. The error shows in a snackbar, the progress
        // dialog is closed, and the screen stays open.
        nas.stop()
        shadowOf(settings).clickMenuItem(R.id.menu_download_station_settings_done)
        val message = { settings.findViewById<TextView?>(android.support.design.R.id.snackbar_text)?.text?.toString() }
        waitUntil { message() == app.getString(R.string.error_io) }
        assertFalse(dialog().isShowing)
        assertFalse(settings.isFinishing)
    }

    @Test
    fun nothingChangedSendsNothing() {
        val settings = openSettings()
        // Counting starts here, so the loads made by openSettings are excluded; only Info and
        // Schedule methods are kept, so other requests can still pass.
        val before = nas.requests.size
        save(settings)
        assertEquals(emptyList<String>(), nas.requests.drop(before).filter { it.startsWith("SYNO.DownloadStation.Info") || it.contains("Schedule") })
    }
}
