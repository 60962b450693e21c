/*
 * Builds and starts intents for the app's screens and for external browser and email apps, and
 * carries two result round-trips. Torrent search filter and LAN scan each pair a start method, a
 * finish method that sets RESULT_OK with an extra, and a result method that reads it back. The
 * request codes and the extra keys "query" and "connection" must match across each pair. External
 * intents are started only when some app can handle them.
 */
package com.daldetro.synomanager.features.navigator

import android.app.Activity
import android.app.Fragment
import android.content.Context
import android.content.Intent
import android.net.Uri

import com.daldetro.synomanager.entity.Connection
import com.daldetro.synomanager.entity.Task
import com.daldetro.synomanager.features.about.AboutActivity
import com.daldetro.synomanager.features.connection.ConnectionActivity
import com.daldetro.synomanager.features.devicedetails.DeviceDetailsActivity
import com.daldetro.synomanager.features.downloadstationsettings.DownloadStationSettingsActivity
import com.daldetro.synomanager.features.login.LoginActivity
import com.daldetro.synomanager.features.main.MainActivity
import com.daldetro.synomanager.features.scanlan.ScanLanActivity
import com.daldetro.synomanager.features.settings.SettingsActivity
import com.daldetro.synomanager.features.task.TaskActivity
import com.daldetro.synomanager.features.taskadd.TaskAddActivity
import com.daldetro.synomanager.features.torrentsearchfilter.TorrentSearchFilterActivity

import org.jetbrains.anko.clearTask
import org.jetbrains.anko.clearTop
import org.jetbrains.anko.intentFor
import org.jetbrains.anko.newTask
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult

class Navigator {

    fun openBrowser(context: Context, url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // resolveActivity returns null when no installed app handles the intent, and startActivity
        // would then throw ActivityNotFoundException, so in that case nothing happens.
        if (intent.resolveActivity(context.packageManager) != null) {
            context.startActivity(intent)
        }
    }

    fun openEmailApp(context: Context, mailto: String, title: String) {
        val intent = Intent(Intent.ACTION_SEND).apply {
            // EXTRA_EMAIL expects an array of addresses, so the single recipient is wrapped in a
            // one-element array.
            putExtra(Intent.EXTRA_EMAIL, arrayOf(mailto))
            putExtra(Intent.EXTRA_SUBJECT, title)
            type = "plain/text"
        }
        if (intent.resolveActivity(context.packageManager) != null) {
            context.startActivity(intent)
        }
    }

    fun startLogin(context: Context, shouldResolveHostUrl: Boolean? = null)
        = context.startActivity<LoginActivity>("shouldResolveHostUrl" to shouldResolveHostUrl)

    /**
     * The context must be an Activity for the cast to succeed, and the result comes back under
     * REQUEST_CONNECTION.
     */
    fun startConnection(context: Context, connection: Connection? = null)
        = (context as Activity).startActivityForResult<ConnectionActivity>(REQUEST_CONNECTION, "connection" to connection)

    fun startMain(context: Context, clearTask: Boolean = false) {
        if (clearTask) {
            // clearTask with newTask starts MainActivity in a fresh task with every earlier activity
            // removed; without it only activities above an existing MainActivity are cleared.
            context.intentFor<MainActivity>().clearTop().clearTask().newTask().also {
                context.startActivity(it)
            }
        } else {
            context.intentFor<MainActivity>().clearTop().also {
                context.startActivity(it)
            }
        }
    }

    fun startAbout(context: Context)
        = context.startActivity<AboutActivity>()

    fun startSettings(context: Context)
        = context.startActivity<SettingsActivity>()

    fun startTask(context: Context, task: Task)
        = context.startActivity<TaskActivity>("task" to task)

    fun startDownloadStationSettings(context: Context)
        = context.startActivity<DownloadStationSettingsActivity>()

    fun startTorrentSearchFilter(fragment: Fragment)
        = fragment.startActivityForResult(fragment.activity.intentFor<TorrentSearchFilterActivity>(),
            REQUEST_TORRENT_FILTER)

    fun startDeviceDetails(context: Context)
        = context.startActivity<DeviceDetailsActivity>()

    fun startTaskAdd(context: Context)
        = context.startActivity<TaskAddActivity>()

    fun finishTorrentSearchFilter(activity: Activity, query: String) {
        Intent().apply {
            putExtra("query", query)
            // The result is set before finish so that resultTorrentSearchFilter can read "query"
            // in the caller.
            activity.setResult(Activity.RESULT_OK, this)
        }
        activity.finish()
    }

    fun resultTorrentSearchFilter(requestCode: Int, resultCode: Int, data: Intent?): String? {
        // All three conditions must hold; otherwise the method returns null. For example,
        // requestCode 102 with RESULT_OK returns null here, so callers can pass every
        // onActivityResult call through and only check for null.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_TORRENT_FILTER && data != null) {
            return data.getStringExtra("query")
        }
        return null
    }

    fun starScanLan(context: Context)
        = (context as Activity).startActivityForResult<ScanLanActivity>(REQUEST_SCAN_LAN)

    fun resultScanLan(requestCode: Int, resultCode: Int, data: Intent?): Connection? {
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_SCAN_LAN && data != null) {
            return data.getParcelableExtra("connection")
        }
        return null
    }

    fun finishScanLan(activity: Activity, connection: Connection) {
        Intent().apply {
            // This key must match the "connection" key that resultScanLan reads back.
            putExtra("connection", connection)
            activity.setResult(Activity.RESULT_OK, this)
        }
        activity.finish()
    }

    companion object {
        /**
         * The codes 100, 101 and 102 are distinct, so one onActivityResult can tell the three
         * launches apart.
         */
        val REQUEST_CONNECTION = 100
        val REQUEST_TORRENT_FILTER = 101
        val REQUEST_SCAN_LAN = 102
    }

}
