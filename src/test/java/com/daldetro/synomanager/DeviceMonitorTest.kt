/*
 * Drives the device monitor against the NasServer that AppTestCase starts. Each test logs in
 * through the Login use case, launches the app into MainActivity and reads the monitor fragment's
 * list, its dialogs, its toasts and its menu actions. The assertions count the API method names
 * the server recorded in nas.requests, so a test can tell a refresh or an action from a mere
 * redraw. The Session binding shows whether the app kept its login or dropped it.
 */
package com.daldetro.synomanager

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.afollestad.materialdialogs.DialogAction
import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar
import com.daldetro.synomanager.core.toStringBytes
import com.daldetro.synomanager.entity.Session
import com.daldetro.synomanager.features.devicedetails.DeviceDetailsActivity
import com.daldetro.synomanager.features.devicemonitor.DeviceMonitorFragment
import com.daldetro.synomanager.features.login.LoginActivity
import com.daldetro.synomanager.features.main.MainActivity
import com.daldetro.synomanager.repository.CoreApi
import com.github.salomonbrys.kodein.instance
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** A tall screen, so every card and details row is laid out. */
@Config(qualifiers = "h1600dp")
class DeviceMonitorTest : AppTestCase() {

    /**
     * Logging in first stores a valid session, so the screens launch() follows end at
     * MainActivity; the cast fails if they end anywhere else.
     */
    private fun monitor(user: String = "admin", password: String = "admin123"): MainActivity {
        loginAs(lan(user, password))
        return launch() as MainActivity
    }

    /**
     * Finds the fragment by its TAG on the platform fragment manager; the !! fails if the fragment
     * has no view yet.
     */
    private val MainActivity.recycler: RecyclerView
        get() = fragmentManager.findFragmentByTag(DeviceMonitorFragment.TAG).view!!.findViewById(R.id.recycler)

    private fun RecyclerView.row(position: Int): View = findViewHolderForAdapterPosition(position)!!.itemView
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * Counts how often the server recorded this API method name, so a test can wait for polling or
     * check that an action ran exactly once.
     */
    private fun count(request: String) = nas.requests.count { it == request }

    /**
     * Robolectric removes the activity it returns from its queue of started activities, so each
     * call sees the next start.
     */
    private fun startedActivity(): Class<*> = Class.forName(shadowOf(app).nextStartedActivity.component!!.className)

    @Test
    fun deviceMonitorShowsRefreshedUsageAndVolumesAndTheDisksOfATappedVolume() {
        val list = monitor().recycler
        // Two utilization requests mean the usage row has been refreshed at least once since the
        // first load, and a bound row 2 means both volume cards are laid out.
        waitUntil { count("SYNO.Core.System.Utilization.get") >= 2 && list.findViewHolderForAdapterPosition(2) != null }
        val usage = list.row(0)
        val cpu = usage.text(R.id.cpuUsage)
        assertTrue(cpu, cpu.matches(Regex("\\d+%")))
        assertTrue(usage.text(R.id.ramUsage).matches(Regex("\\d+%")))
        assertTrue(usage.text(R.id.incoming).matches(Regex("[\\d.]+ [KMGT]?B")))
        assertTrue(usage.text(R.id.outcoming).matches(Regex("[\\d.]+ [KMGT]?B")))
        // The bar and the text are compared separately, so the test waits until the bar's progress
        // equals the text without its % sign; for example "37%" gives 37.
        waitUntil { usage.findViewById<RoundCornerProgressBar>(R.id.ramUsageBar).progress.toInt() == usage.text(R.id.ramUsage).dropLast(1).toInt() }

        assertEquals(listOf("Volume 1", "2 DISKS", "Normal"), list.row(1).let { v -> listOf(R.id.name, R.id.disks, R.id.status).map { v.text(it) } })
        val second = list.row(2)
        // Available is total minus used: 479559680000 - 52613349376 = 426946330624 bytes,
        // formatted by the app's own toStringBytes. Used is about 10.97% of the total, and the row
        // must read 10%.
        assertEquals(listOf("Volume 2", "1 DISK", "Normal", 479559680000L.toStringBytes(), 52613349376L.toStringBytes(),
                (479559680000L - 52613349376L).toStringBytes(), "10%"),
                listOf(R.id.name, R.id.disks, R.id.status, R.id.sizeTotal, R.id.sizeUsed, R.id.sizeAvailable, R.id.percentage).map { second.text(it) })

        // Tapping a volume card opens a dialog that lists that volume's disks; the list fills
        // after a request, so the test waits on childCount.
        list.row(1).performClick()
        val dialog = dialog()
        assertEquals("Volume 1", dialog.titleView.text.toString())
        val disks = dialog.customView!!.findViewById<RecyclerView>(R.id.recycler)
        waitUntil { disks.childCount == 2 }
        // Each disk row gives three texts, read row by row, so the expected list is name, model
        // and status of disk 1, then of disk 2.
        assertEquals(listOf("Disk 1 (3.6 TB)", "HDD-4000 NAS", "Normal (36°C)", "Disk 2 (3.6 TB)", "HDD-4000 NAS", "Normal (38°C)"),
                (0..1).flatMap { i -> listOf(R.id.name, R.id.model, R.id.status).map { disks.row(i).text(it) } })
    }

    @Test
    fun sessionEndedAtTheNasShowsTheExpiredToastAndOpensLogin() {
        val main = monitor()
        // A reboot sent past the screen ends every session at the NAS; the app still holds its sid
        app.kodein.instance<CoreApi>().rebootDevice().blockingAwait()
        // The app still sends requests with its old sid; the test waits until they end in the
        // expired toast and LoginActivity is started.
        waitUntil { ShadowToast.getTextOfLatestToast() == main.getString(R.string.error_session_expired) }
        assertEquals(LoginActivity::class.java, startedActivity())
    }

    @Test
    fun deviceDetailsShowsTheRowsOfTheSystemInfo() {
        val main = monitor()
        shadowOf(main).clickMenuItem(R.id.menu_device_details)
        val details = follow() as DeviceDetailsActivity
        val list = details.findViewById<RecyclerView>(R.id.recycler)
        // Rows 1 to 8 are read below and row 0 is skipped; the tall-screen config lets all of them
        // be laid out at once.
        waitUntil { list.findViewHolderForAdapterPosition(8) != null }
        val rows = (1..8).map { list.row(it).text(R.id.name) to list.row(it).text(R.id.summary) }
        assertEquals(listOf("Model" to "NAS-2B", "Serial number" to "2BX7K0Q4M19", "CPU" to "ARM Cortex-A53 quad-core SoC",
                "CPU Speed" to "Speed: 1400 MHz, Cores: 4", "RAM" to "2048 MB", "Firmware" to "NAS OS 6.2.3-25426",
                "Firmware date" to "2020/05/12"), rows.take(7))
        assertEquals("Uptime", rows[7].first)
        // Uptime differs on every run, so only its h:mm:ss shape is checked.
        assertTrue(rows[7].second.matches(Regex("\\d+:\\d\\d:\\d\\d")))
    }

    @Test
    fun rebootAsksThenTheNasRebootsTheSessionIsClearedAndLoginOpens() {
        val main = monitor()
        shadowOf(main).clickMenuItem(R.id.menu_reboot)
        assertEquals(main.getString(R.string.devicedetails_confirm_reboot_dialog_content), dialog().contentView!!.text.toString())
        // The confirmation comes before any request: the server has no reboot call until the
        // positive button is pressed.
        assertTrue(nas.requests.none { it == "SYNO.Core.System.reboot" })
        dialog().getActionButton(DialogAction.POSITIVE).performClick()
        waitUntil { main.isFinishing }
        assertEquals(1, count("SYNO.Core.System.reboot"))
        // After the reboot the stored Session is no longer valid.
        assertTrue(!app.kodein.instance<Session>().isValid())
        assertEquals(main.getString(R.string.devicedetails_rebooting), ShadowToast.getTextOfLatestToast())
        assertEquals(LoginActivity::class.java, startedActivity())
    }

    @Test
    fun shutdownRefusedForANonAdminShowsTheErrorDialogAndKeepsTheSession() {
        val main: Activity = monitor("user", "user123")
        shadowOf(main).clickMenuItem(R.id.menu_shutdown)
        dialog().getActionButton(DialogAction.POSITIVE).performClick()
        // dialog() returns the latest dialog, and the confirmation shown first has another title,
        // so the wait checks the title and the visibility together.
        waitUntil { dialog().titleView.text == main.getString(R.string.devicedetails_shutdown_error_title) && dialog().isShowing }
        assertEquals(1, count("SYNO.Core.System.shutdown"))
        // A refused shutdown keeps the login: the Session stays valid and Main is not finishing.
        assertTrue(app.kodein.instance<Session>().isValid())
        assertTrue(!main.isFinishing)
    }
}
