/*
 * Tests the login flow against the NasServer. Stored connections are written straight into the
 * ObjectBox Box, then the Login screen is launched. Taps on a row's connect area, the add button
 * and the form's save lead either to Main or to a MaterialDialog for each error. Every test first
 * skips unless ObjectBox's native library can load. Each user name gets its own kind of answer
 * from the server (two-step code, disabled, no access). QuickConnect hosts resolve to the loopback
 * relay through the proxy settings AppTestCase sets, so relay is the expected URL once resolution
 * is done.
 */
package com.daldetro.synomanager

import android.app.Activity
import android.support.design.widget.TextInputLayout
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.daldetro.synomanager.entity.Connection
import com.daldetro.synomanager.entity.HostUrl
import com.daldetro.synomanager.entity.Session
import com.daldetro.synomanager.features.connection.ConnectionActivity
import com.daldetro.synomanager.features.login.ConnectionItem
import com.daldetro.synomanager.features.main.MainActivity
import com.daldetro.synomanager.repository.PreferencesStorageSharedPrefs
import com.github.salomonbrys.kodein.instance
import io.objectbox.Box
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class LoginTest : AppTestCase() {

    /**
     * The URL through which the app should reach the server: plain HTTP on the loopback port it
     * listens on.
     */
    private val relay get() = "http://127.0.0.1:${nas.port}"
    /**
     * A QuickConnect connection: its host is an ID, not an address, and the relay lookup decides
     * where requests go.
     */
    private fun quickconnect(host: String = "home-nas") = Connection(host = host, user = "admin", password = "admin123", quickconnect = true)
    /**
     * Writes connections straight into the Box the app reads, before the Login screen loads its
     * list.
     */
    private fun store(vararg connections: Connection) = app.kodein.instance<Box<Connection>>().put(*connections)

    /** Follows started screens until one of type T is reached. */
    private inline fun <reified T : Activity> reach(from: Activity? = null): T {
        var last = from
        // follow() returns null when nothing new has started, so last keeps the previous screen
        // until one of type T appears.
        waitUntil { follow()?.let { last = it }; last is T }
        return last as T
    }

    private fun Activity.row(position: Int): ConnectionItem.ViewHolder {
        waitUntil { findViewById<RecyclerView>(R.id.recycler).findViewHolderForAdapterPosition(position) != null }
        // The row is bound once waitUntil returns, and the cast fails if the list holds another
        // item type.
        return findViewById<RecyclerView>(R.id.recycler).findViewHolderForAdapterPosition(position) as ConnectionItem.ViewHolder
    }

    private fun Activity.input(id: Int) = findViewById<TextInputLayout>(id)
    private fun Activity.scanLanVisible() = findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.menu_scan_lan).isVisible

    /** Fills the form, saves it and hands its result back to the Login screen. */
    private fun save(login: Activity, form: Activity, host: String, user: String, password: String) {
        form.input(R.id.host).editText!!.setText(host)
        form.input(R.id.user).editText!!.setText(user)
        form.input(R.id.password).editText!!.setText(password)
        form.view(R.id.save).performClick()
        returnResult(login, form)
    }

    private fun returnResult(login: Activity, form: Activity) {
        waitUntil { form.isFinishing }
        // Delivers the form's result code and result intent to Login, as onActivityResult would
        // receive them.
        shadowOf(login).receiveResult(form.intent, shadowOf(form).resultCode, shadowOf(form).resultIntent)
    }

    /** Opens the form for a new connection from the Login screen. */
    private fun addConnection(login: Activity): ConnectionActivity {
        login.view(R.id.addConnection).performClick()
        return reach()
    }

    private fun awaitDialog(content: Int, timeoutMs: Long = 30000): MaterialDialog {
        // dialog() returns whichever dialog was shown last, and an older one may still be showing,
        // so the content text must match as well.
        waitUntil(timeoutMs) { dialog().isShowing && dialog().contentView?.text.toString() == app.getString(content) }
        return dialog()
    }

    @Test
    fun startOpensMainForLanSessionAndReResolvesQuickConnectRelay() {
        assumeObjectBox()
        loginAs(lan())
        // The session is read through a new SharedPreferences storage, so the persisted value is
        // checked, not an object in memory.
        assertTrue(PreferencesStorageSharedPrefs(app).session.isValid())
        assertTrue(launch() is MainActivity)

        loginAs(quickconnect())
        // A restarted app builds its HostUrl from the stored connection, before any relay is known
        val hostUrl = app.kodein.instance<HostUrl>().apply { update(quickconnect()) }
        // Only the Login screen resolves the relay on the way to Main
        reach<MainActivity>(launch())
        // Only after passing through Login is the URL the relay's loopback address.
        assertEquals(relay, hostUrl.url())
    }

    @Test
    fun connectionIsAddedEditedAndDeleted() {
        assumeObjectBox()
        val login = launch()
        val form = addConnection(login)
        assertTrue(form.scanLanVisible())
        // A LAN form shows the scan-LAN action.
        save(login, form, "127.0.0.1:${nas.port}", "admin", "admin123")

        val row = login.row(0)
        assertEquals("127.0.0.1:${nas.port}", row.host.text)
        assertEquals("admin", row.user.text)
        assertEquals(relay, row.url.text)

        row.itemView.performClick()
        val edit = reach<ConnectionActivity>()
        assertEquals("127.0.0.1:${nas.port}", edit.input(R.id.host).editText!!.text.toString())
        // Deleting from the edit form returns a result that makes Login remove the row; the box
        // ends up empty.
        shadowOf(edit).clickMenuItem(R.id.menu_delete)
        returnResult(login, edit)
        waitUntil { login.visible(R.id.emptyState) }
        assertEquals(0, app.kodein.instance<Box<Connection>>().count())
    }

    @Test
    fun blankHostUserOrPasswordCantBeSaved() {
        assumeObjectBox()
        val form = addConnection(launch())
        val blank = app.getString(R.string.error_cant_blank)
        form.view(R.id.save).performClick()
        idle()
        // Saving an empty form marks all three fields. Once host and user are filled, only
        // password keeps its error, and nothing is stored.
        assertEquals(listOf(blank, blank, blank), listOf(R.id.host, R.id.user, R.id.password).map { form.input(it).error })

        form.input(R.id.host).editText!!.setText("127.0.0.1")
        form.input(R.id.user).editText!!.setText("admin")
        form.view(R.id.save).performClick()
        idle()
        assertEquals(listOf(null, null, blank), listOf(R.id.host, R.id.user, R.id.password).map { form.input(it).error })
        assertFalse(form.isFinishing)
        assertEquals(0, app.kodein.instance<Box<Connection>>().count())
    }

    @Test
    fun connectAreaLogsInAndOpensMain() {
        assumeObjectBox()
        store(lan())
        // The row's connect area logs in directly, unlike a tap on the row, which opens the edit
        // form.
        launch().row(0).connect.performClick()
        reach<MainActivity>()
        assertTrue(app.kodein.instance<Session>().isValid())
    }

    @Test
    fun wrongPasswordDialogRetriesTheLogin() {
        assumeObjectBox()
        store(lan(password = "wrong"))
        launch().row(0).connect.performClick()
        // The 400 dialog's positive button retries the login; a second login request is sent and
        // fails the same way.
        awaitDialog(R.string.login_error_400).getActionButton(DialogAction.POSITIVE).performClick()
        waitUntil { nas.requests.count { it == "SYNO.API.Auth.login" } == 2 }
        awaitDialog(R.string.login_error_400)
    }

    @Test
    fun twoStepCodeIsAskedAndSentWithTheRetry() {
        assumeObjectBox()
        store(lan("twostep", "twostep123"))
        launch().row(0).connect.performClick()
        waitUntil { dialog().isShowing && dialog().titleView.text == app.getString(R.string.login_two_step) }
        // The code entered in this dialog is sent with the retried login, which then reaches Main.
        dialog().inputEditText!!.setText("123456")
        dialog().getActionButton(DialogAction.POSITIVE).performClick()
        reach<MainActivity>()
    }

    @Test
    fun refusedAccountsWrongCodeAndSilentNasShowTheirDialogs() {
        assumeObjectBox()
        store(lan("disabled", "disabled123"), lan("noaccess", "noaccess123"), lan("twostep", "twostep123"))
        val login = launch()
        login.row(0).connect.performClick()
        // The negative buttons close each dialog, so the next row can be tried on the same screen.
        awaitDialog(R.string.login_error_401).getActionButton(DialogAction.NEGATIVE).performClick()
        login.row(1).connect.performClick()
        awaitDialog(R.string.login_error_402).getActionButton(DialogAction.NEGATIVE).performClick()
        login.row(2).connect.performClick()
        waitUntil { dialog().isShowing && dialog().inputEditText != null }
        // A wrong code gives the 404 dialog.
        dialog().inputEditText!!.setText("000000")
        dialog().getActionButton(DialogAction.POSITIVE).performClick()
        awaitDialog(R.string.login_error_404).getActionButton(DialogAction.NEGATIVE).performClick()

        // With the server stopped, connecting fails with the I/O error dialog.
        nas.stop()
        login.row(0).connect.performClick()
        awaitDialog(R.string.error_io)
    }

    @Test
    fun quickConnectLogsInThroughTheRelay() {
        assumeObjectBox()
        val login = launch()
        val form = addConnection(login)
        // Switching to QuickConnect hides scan-LAN and changes the host hint.
        form.view(R.id.typeQuickconnect).performClick()
        idle()
        assertFalse(form.scanLanVisible())
        assertEquals(app.getString(R.string.connection_host_quickconnect_hint), form.input(R.id.host).hint)
        save(login, form, "home-nas", "admin", "admin123")
        // Before login a QuickConnect row shows a URL built from its ID and the QuickConnect
        // domain; after login HostUrl points at the relay.
        assertEquals("http://home-nas.quickconnect.to", login.row(0).url.text)

        login.row(0).connect.performClick()
        reach<MainActivity>()
        assertEquals(relay, app.kodein.instance<HostUrl>().url())
    }

    @Test
    fun unknownQuickConnectIdOrNoRelayShowTheirDialogs() {
        assumeObjectBox()
        // The stand-in relays plain DSM only, so the HTTPS service has no relay
        store(quickconnect("nobody"), quickconnect().copy(https = true))
        val login = launch()
        login.row(0).connect.performClick()
        awaitDialog(R.string.login_error_4).getActionButton(DialogAction.NEGATIVE).performClick()
        login.row(1).connect.performClick()
        awaitDialog(R.string.login_error_5).getActionButton(DialogAction.NEGATIVE).performClick()
        // Neither failure gets as far as a login call.
        assertNull(nas.requests.find { it == "SYNO.API.Auth.login" })

        // Unreachable relay: five retries 5 s apart, then the failure itself
        nas.stop()
        login.row(0).connect.performClick()
        // The wait is raised to 45 s to cover the retries before the I/O dialog appears.
        awaitDialog(R.string.error_io, 45000)
    }
}
