/*
 * Drives the app's main screen end to end under Robolectric. Each test logs in, launches the app
 * and waits until the expected fragment is added and not hidden. The tests then cover: the drawer
 * header, the three fragment screens the drawer switches between and the activities and intents
 * its other rows start; logout behind a confirmation dialog; settings that store the initial
 * screen and clear search history; the light theme recreating Settings and restarting Main;
 * About's intents; and analytics and crash reporting hooks. The helpers share the app's Kodein
 * container and read started intents from the application shadow. Before asserting, each test
 * polls with waitUntil for background work to land.
 */
package com.daldetro.synomanager

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.graphics.ColorUtils
import android.support.v4.widget.DrawerLayout
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.afollestad.materialdialogs.DialogAction
import com.crashlytics.android.Crashlytics
import com.daldetro.synomanager.entity.AppSettings
import com.daldetro.synomanager.entity.HostUrl
import com.daldetro.synomanager.entity.Session
import com.daldetro.synomanager.entity.TorrentSearchSettings
import com.daldetro.synomanager.entity.exceptions.RxJavaUndeliveredException
import com.daldetro.synomanager.features.about.AboutActivity
import com.daldetro.synomanager.features.devicemonitor.DeviceMonitorFragment
import com.daldetro.synomanager.features.downloadstation.DownloadStationFragment
import com.daldetro.synomanager.features.login.LoginActivity
import com.daldetro.synomanager.features.main.MainActivity
import com.daldetro.synomanager.features.settings.SettingsActivity
import com.daldetro.synomanager.features.splash.SplashActivity
import com.daldetro.synomanager.features.torrentsearch.TorrentSearchFragment
import com.daldetro.synomanager.repository.PreferencesStorage
import com.github.salomonbrys.kodein.instance
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.perf.FirebasePerformance
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.materialdrawer.R as DrawerR
import io.reactivex.Observable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.io.IOException

class MainTest : AppTestCase() {

    /**
     * A getter, so every use resolves the storage from the container again instead of keeping one
     * instance from construction time.
     */
    private val prefs get() = app.kodein.instance<PreferencesStorage>()

    /**
     * The cast fails at once if the launch did not reach MainActivity. The default tag is the
     * device monitor, the screen Main shows first unless settings pick another.
     */
    private fun main(tag: String = DeviceMonitorFragment.TAG) = (launch() as MainActivity).also { waitUntil { it.shows(tag) } }

    /**
     * True only for a fragment that exists, is added and is not hidden. A missing tag gives null,
     * which `== true` turns into false.
     */
    private fun MainActivity.shows(tag: String) = fragmentManager.findFragmentByTag(tag)?.let { it.isAdded && !it.isHidden } == true
    private fun Activity.title() = findViewById<Toolbar>(R.id.toolbar).title.toString()

    /**
     * Uses the drawer library's own view id, hence the aliased R.
     */
    private fun MainActivity.drawer() = findViewById<RecyclerView>(DrawerR.id.material_drawer_recycler_view)
    /**
     * The selected adapter positions, compared below against a one-element set such as setOf(2).
     */
    private fun MainActivity.drawerSelection() = (drawer().adapter as FastAdapter<*>).selections

    /**
     * Idles after the click so the dialog's callbacks have run before the next assertion.
     */
    private fun confirm() = dialog().getActionButton(DialogAction.POSITIVE).performClick().also { idle() }
    /**
     * Each call removes the oldest unread started intent, so a test must read them in the order
     * its clicks produced them.
     */
    private fun started() = shadowOf(app).nextStartedActivity
    /**
     * The `!!` fails for implicit intents without a component, so this is used only for explicit
     * activity starts.
     */
    private fun startedClass() = started().component!!.className
    private val light = Color.parseColor("#455A64") // AppThemeLight's colorIcon
    /**
     * Resolves the colorIcon attribute against this activity's current theme. If the attribute is
     * unset it returns 0, which cannot equal `light`.
     */
    private fun Activity.iconColor() = theme.obtainStyledAttributes(intArrayOf(R.attr.colorIcon)).getColor(0, 0)

    /** A browser and a mail app on the device. */
    private fun installApps() = listOf(
            "browser" to IntentFilter(Intent.ACTION_VIEW).apply { addDataScheme("https") },
            "mail" to IntentFilter(Intent.ACTION_SEND, "plain/text")
    ).forEach { (name, filter) ->
        val component = ComponentName("test.$name", "test.$name.Main")
        // Registers one activity per package and gives its filter the DEFAULT category, which an
        // implicit startActivity intent must match.
        shadowOf(app.packageManager).apply { addActivityIfNotPresent(component) }
                .addIntentFilterForActivity(component, filter.apply { addCategory(Intent.CATEGORY_DEFAULT) })
    }

    /**
     * The drawer rows used here are 0–2 for the fragment screens and 4–6 for About, the privacy
     * policy and Settings.
     */
    @Test
    fun mainOpensTheInitialScreenAndItsDrawerSwitchesAndOpensScreens() {
        // Installed so the privacy row's implicit VIEW intent has an activity to resolve to.
        installApps()
        // The connection's url is rewritten to the form HostUrl produces, so the header's host
        // line can be compared with it exactly.
        val saved = lan().apply { url = HostUrl().also { it.update(this) }.url() }
        loginAs(saved)
        val main = main()
        assertEquals("admin", main.findViewById<TextView>(R.id.drawerHeaderUser).text)
        assertEquals(saved.url, main.findViewById<TextView>(R.id.drawerHeaderHost).text)
        // The drawer paints the header's background; both lines must stay readable on it.
        for (line in listOf(R.id.drawerHeaderUser, R.id.drawerHeaderHost).map { main.findViewById<TextView>(it) }) {
            // Assumes the header's parent has a plain ColorDrawable background; any other drawable
            // fails the cast.
            val background = ((line.parent as View).background as ColorDrawable).color
            // calculateContrast returns a ratio from 1 (same colour) to 21 (black on white). Here
            // 3.0 is the floor, the WCAG minimum for large text.
            assertTrue(ColorUtils.calculateContrast(line.currentTextColor, background) >= 3.0)
        }
        // The list index doubles as the drawer position: 0 device monitor, 1 Download Station, 2
        // Torrent Search.
        val screens = listOf(DeviceMonitorFragment.TAG to R.string.devicemonitor_toolbar_title,
                DownloadStationFragment.TAG to R.string.downloadstation_toolbar_title, TorrentSearchFragment.TAG to R.string.torrentsearch_toolbar_title)
        fun shows(position: Int) {
            // Also requires exactly one of the three fragments to be visible, so the previous
            // screen must have been hidden.
            waitUntil { main.shows(screens[position].first) && screens.count { main.shows(it.first) } == 1 }
            assertEquals(app.getString(screens[position].second), main.title())
            assertEquals(setOf(position), main.drawerSelection())
        }
        shows(0)
        // Captured so that returning to position 0 can be checked for reusing this same instance.
        val deviceMonitor = main.fragmentManager.findFragmentByTag(DeviceMonitorFragment.TAG)
        // The order 1, 2, 0 visits both other screens and comes back to the first one.
        for (position in listOf(1, 2, 0)) main.clickDrawer(position).also { shows(position) }
        // Same instance after the round trip: the screens are shown and hidden, not recreated.
        assertSame(deviceMonitor, main.fragmentManager.findFragmentByTag(DeviceMonitorFragment.TAG))

        main.clickDrawer(4)
        assertEquals(AboutActivity::class.java.name, startedClass())
        main.clickDrawer(5)
        // The privacy row is an implicit intent, so only its action and data are checked, not a
        // class.
        assertEquals("https://app-docs.example/SynoManagerPrivacyPolicy/", started().also { assertEquals(Intent.ACTION_VIEW, it.action) }.dataString)
        main.clickDrawer(6)
        assertEquals(SettingsActivity::class.java.name, startedClass())

        // Opened without animation, so the drawer starts in the open state.
        val drawer = main.findViewById<DrawerLayout>(DrawerR.id.material_drawer_layout).apply { openDrawer(Gravity.START, false) }
        main.onBackPressed()
        waitUntil { drawer.computeScroll(); !drawer.isDrawerOpen(Gravity.START) } // computeScroll: the frames a draw pass would run
        // Back was taken by the open drawer, so the activity does not finish.
        assertFalse(main.isFinishing)
    }

    @Test
    fun logoutAsksThenClearsTheSessionAndOpensLoginAsTheNextStartDoes() {
        // Uses loginAs() with no connection argument, so the saved connection is not checked here.
        loginAs()
        val main = main()
        // Position 7 is logout, which asks before doing anything.
        main.clickDrawer(7)
        // Before the confirmation nothing has changed yet: the dialog shows, the session is still
        // valid and Main is still running.
        assertTrue(dialog().isShowing && app.kodein.instance<Session>().isValid() && !main.isFinishing)

        confirm()
        waitUntil { main.isFinishing }
        assertEquals(LoginActivity::class.java.name, startedClass())
        // Both the in-memory session and the stored one must be invalid. Otherwise a restart could
        // log back in.
        assertFalse(app.kodein.instance<Session>().isValid() || prefs.session.isValid())

        // A fresh start through the splash screen also ends at login, which proves the stored
        // session was cleared.
        open(Intent(app, SplashActivity::class.java))
        idle()
        assertEquals(LoginActivity::class.java.name, startedClass())
    }

    @Test
    fun settingsStoreTheInitialScreenForTheNextMainAndClearHistoryAfterAsking() {
        // blockingAwait makes sure the suggestion is stored before the app starts.
        prefs.putTorrentSearchSettings(TorrentSearchSettings(suggestions = mutableListOf("ubuntu"))).blockingAwait()
        loginAs()
        main().clickDrawer(6)
        val settings = follow() as SettingsActivity
        val rows = settings.findViewById<RecyclerView>(R.id.recycler)

        // Row 2 opens the initial-screen choice and option 2 selects Torrent Search. Both indexes
        // follow list order.
        rows.click(2)
        dialog().recyclerView.click(2)
        // Polled because the choice is written to storage asynchronously.
        waitUntil { prefs.appSettings.initialScreen == AppSettings.Screen.TORRENT_SEARCH }
        // A new Main must now open on the Torrent Search fragment.
        assertEquals(app.getString(R.string.torrentsearch_toolbar_title), main(TorrentSearchFragment.TAG).title())

        rows.click(3)
        // Tapping row 3 only asks first, so the history is still intact here.
        assertEquals(listOf("ubuntu"), prefs.torrentSearchSettings.suggestions)
        confirm()
        // After the confirmation the suggestions list becomes empty, again asynchronously.
        waitUntil { prefs.torrentSearchSettings.suggestions.isEmpty() }
    }

    @Test
    fun lightThemeRecreatesSettingsAndBackRestartsMainInIt() {
        // Records every created activity in order. The recreated Settings instance is taken from
        // this list, not from the started-intent queue.
        val created = mutableListOf<Activity>()
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(a: Activity, b: Bundle?) { created.add(a) }
            override fun onActivityStarted(a: Activity) {}
            override fun onActivityResumed(a: Activity) {}
            override fun onActivityPaused(a: Activity) {}
            override fun onActivityStopped(a: Activity) {}
            override fun onActivitySaveInstanceState(a: Activity, b: Bundle) {}
            override fun onActivityDestroyed(a: Activity) {}
        })
        loginAs()
        main().clickDrawer(6)
        val settings = follow() as SettingsActivity
        // The default theme's icon colour differs from the light one.
        assertTrue(settings.iconColor() != light)

        // Row 1 is the theme setting and option 1 in its dialog is the light theme.
        settings.findViewById<RecyclerView>(R.id.recycler).click(1)
        dialog().recyclerView.click(1)
        // Waits for a newer SettingsActivity than the original, which shows that the screen was
        // recreated.
        waitUntil { created.last() is SettingsActivity && created.last() !== settings }
        val recreated = created.last() as SettingsActivity
        assertEquals(AppSettings.Theme.LIGHT, prefs.appSettings.theme)
        assertEquals(light, recreated.iconColor())

        recreated.onBackPressed()
        assertTrue(recreated.isFinishing)
        val restart = started()
        // `and` binds tighter than `!=`, so each flag is tested on its own. CLEAR_TASK together
        // with NEW_TASK rebuilds the task from a fresh Main.
        assertTrue(restart.component!!.className == MainActivity::class.java.name && restart.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0 &&
                restart.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        // The restarted Main picks up the stored light theme.
        assertEquals(light, open(restart).iconColor())
    }

    @Test
    fun aboutShowsTheVersionAndItsButtonsSendTheirIntents() {
        // Installs apps for SEND and https VIEW intents, which the About buttons start.
        installApps()
        loginAs()
        main().clickDrawer(4)
        val about = follow() as AboutActivity
        assertEquals("Version: 0.8.7 (8007)", about.findViewById<TextView>(R.id.version).text)

        about.view(R.id.email).performClick()
        started().let {
            assertEquals(Intent.ACTION_SEND, it.action)
            // The SEND intent must carry exactly one recipient; single() fails on none or several.
            assertEquals("sample-dev@mail.example", it.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.single())
        }
        about.view(R.id.linkedin).performClick()
        // Each started() call consumes one intent, so every button is checked right after its
        // click.
        assertEquals("https://www.linkedin.com/in/sample-dev", started().dataString)
        about.view(R.id.github).performClick()
        assertEquals("https://github.com/sample-dev", started().dataString)
    }

    @Test
    fun analyticsGetsEventsScreensTracesAndUndeliveredRxErrors() {
        // Clears earlier events so that last() below refers to this test's own events.
        val analytics = FirebaseAnalytics.getInstance(app).apply { events.clear() }
        loginAs()
        // Logging in over the LAN connection records a trace named login_lan. It is polled until
        // both its start and stop times are set.
        FirebasePerformance.getInstance().traces.last().let {
            assertEquals("login_lan", it.name)
            waitUntil { it.startedAt != null && it.stoppedAt != null }
        }
        val main = main()
        // The analytics user id must be exactly 32 characters long, and Crashlytics must receive
        // the same id.
        assertTrue(analytics.userId!!.length == 32 && Crashlytics.userIdentifier == analytics.userId)
        // The screen name reported is the fragment's simple class name.
        waitUntil { analytics.currentScreen == "DeviceMonitorFragment" }

        main.clickDrawer(1)
        waitUntil { analytics.currentScreen == "DownloadStationFragment" }
        assertEquals("DownloadStationFragment", Crashlytics.strings["screen"])
        // A drawer switch logs a named event, which must be the latest one.
        assertEquals("drawer_download_station", analytics.events.last().first)

        // The emitter completes first, so RxJava cannot deliver the later error to the subscriber
        // and routes it to RxJavaPlugins' global error handler instead.
        Observable.create<Int> { it.onComplete(); it.onError(IOException("late reply")) }.subscribe({}, {})
        // That handler must record it as RxJavaUndeliveredException, and the message must keep the
        // original cause's text.
        Crashlytics.exceptions.last().let { assertTrue(it is RxJavaUndeliveredException && it.message!!.contains("late reply")) }
    }
}
