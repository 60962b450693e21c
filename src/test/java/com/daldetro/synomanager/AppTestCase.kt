package com.daldetro.synomanager

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import com.afollestad.materialdialogs.MaterialDialog
import com.daldetro.synomanager.entity.Connection
import com.daldetro.synomanager.usecases.auth.Login
import com.github.salomonbrys.kodein.instance
import io.reactivex.schedulers.Schedulers
import nasstub.NasServer
import org.junit.After
import org.junit.Assume.assumeTrue
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * Base of the job tests: starts the NAS stand-in on a free loopback port (QuickConnect's relay host
 * reaches it through the JVM proxy settings), opens the app from its launcher activity and follows
 * the screens it starts, idling the main looper while background work runs.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTestCase {
    lateinit var nas: NasServer
    private val opened = mutableListOf<ActivityController<*>>()
    val app: App get() = RuntimeEnvironment.getApplication() as App

    @Before
    fun startNas() {
        nas = NasServer(0).apply { start() }
        System.setProperty("http.proxyHost", "127.0.0.1")
        System.setProperty("http.proxyPort", nas.port.toString())
    }

    /** Closes the screens a test opened, so their polling ends with it. */
    @After
    fun stopNas() {
        opened.asReversed().forEach { runCatching { it.pause().stop().destroy() } }
        nas.stop()
    }

    /** ObjectBox ships its JVM library for x86-64 Linux only. */
    fun assumeObjectBox() = assumeTrue("ObjectBox has no native library for ${System.getProperty("os.arch")}",
            System.getProperty("os.arch") in setOf("amd64", "x86_64"))

    fun lan(user: String = "admin", password: String = "admin123") =
            Connection(host = "127.0.0.1:${nas.port}", user = user, password = password)

    /** Logs in through the app's own Login use case, as the Login screen does. */
    fun loginAs(connection: Connection = lan()) =
            app.kodein.instance<Login>().execute(Login.Params(connection), Schedulers.io(), Schedulers.trampoline()).blockingAwait()

    /** Opens the launcher activity the manifest declares and follows the screens it starts. */
    fun launch(): Activity {
        val main = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val info = app.packageManager.queryIntentActivities(main, 0).single().activityInfo
        return open(main.setClassName(app, info.name)).let { follow() ?: it }
    }

    /** Opens the activity an Intent names. */
    @Suppress("UNCHECKED_CAST")
    fun open(intent: Intent): Activity =
            Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().also { opened += it }.get()

    /** The controller of a screen the test opened, to pause and resume it. */
    fun controller(screen: Activity) = opened.first { it.get() === screen }

    /** Opens the screens started since the last call, returning the last one (null if none). */
    fun follow(): Activity? {
        var last: Activity? = null
        idle()
        while (true) {
            val next = shadowOf(app).nextStartedActivity ?: return last
            last = open(next)
            idle()
        }
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))

    /** Runs the main looper until cond holds; background work (network, Rx) runs meanwhile. */
    fun waitUntil(timeoutMs: Long = 30000, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            idle()
            if (cond()) return
            if (System.currentTimeMillis() > end) throw AssertionError("condition not met in $timeoutMs ms")
            Thread.sleep(20)
        }
    }

    /** Clicks a row of a list once it is laid out: the drawer's, a dialog's or a screen's. */
    fun RecyclerView.click(position: Int) {
        waitUntil { findViewHolderForAdapterPosition(position) != null }
        findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idle()
    }

    /** Clicks a row of Main's drawer. */
    fun Activity.clickDrawer(position: Int) =
            findViewById<RecyclerView>(com.mikepenz.materialdrawer.R.id.material_drawer_recycler_view).click(position)

    fun dialog() = ShadowDialog.getLatestDialog() as MaterialDialog

    fun Activity.view(id: Int): View = findViewById(id)
    fun Activity.visible(id: Int) = findViewById<View>(id)?.visibility == View.VISIBLE
}
