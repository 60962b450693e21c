/*
 * Form for creating or editing a connection (host, https, user, password) that copies every field
 * change straight into the presenter's connection object. It forwards clicks to the presenter and
 * logs analytics events. The presenter pushes values and validation errors back through the setter
 * and select methods. A Connection in the intent's "connection" extra opens edit mode; without it
 * a blank Connection is used and the delete item is hidden. LAN scan results come back through
 * onActivityResult and are reloaded into the presenter.
 */
package com.daldetro.synomanager.features.connection

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import com.github.salomonbrys.kodein.instance
import com.github.salomonbrys.kodein.with
import com.daldetro.android.kotlinextensions.SimpleTextWatcher
import com.daldetro.android.kotlinextensions.getStringNullable
import com.daldetro.android.kotlinextensions.onClick
import com.daldetro.synomanager.R
import com.daldetro.synomanager.core.MvpActivity
import com.daldetro.synomanager.entity.Connection
import com.daldetro.synomanager.services.analytics.Event
import kotlinx.android.synthetic.main.activity_connection.*
// Context.getUser() would shadow the synthetic view named user
import kotlinx.android.synthetic.main.activity_connection.user as userInput

class ConnectionActivity : MvpActivity<ConnectionPresenter, ConnectionView>(), ConnectionView {

    // Resolved through Kodein with this activity as the context, so the presenter is tied to this
    // screen.
    override val presenter: ConnectionPresenter by with(this).instance()
    // Assigned only in onCreateOptionsMenu, so reading it earlier throws; nothing outside that
    // method reads it.
    private lateinit var deleteMenuItem: MenuItem
    // Also set only when the menu is created, so the type-selection methods check isInitialized
    // before touching it.
    private lateinit var scanLanMenuItem: MenuItem

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_connection)
        setToolbarTitle(R.string.connection_toolbar_title)
        setToolbarBackEnabled(true)
        // Stays true unless the intent carries no connection.
        var isEditMode = true

        //host
        host.editText.addTextChangedListener(SimpleTextWatcher().apply {
            // Each text change overwrites the presenter's value, so the presenter always holds
            // what is on screen.
            onTextChanged { presenter.connection.host = it }
        })

        //https
        https.setOnCheckedChangeListener { _, isChecked -> presenter.connection.https = isChecked }

        //user
        userInput.editText.addTextChangedListener(SimpleTextWatcher().apply {
            onTextChanged { presenter.connection.user = it }
        })

        //password
        password.editText.addTextChangedListener(SimpleTextWatcher().apply {
            onTextChanged { presenter.connection.password = it }
        })

        //save
        save.onClick {
            presenter.onSaveClick()
            // The analytics event is logged on every click, whatever onSaveClick then does.
            analytics.logEvent(Event.LoginConnectionSave)
        }

        //lan
        typeLan.onClick {
            presenter.onTypeLanClick()
        }

        //quickconnect
        typeQuickconnect.onClick {
            presenter.onTypeQuickconnectClick()
        }

        //get and load connection
        var connection = intent.getParcelableExtra<Connection>("connection")

        if (connection == null) {
            isEditMode = false
            connection = Connection()
        }
        // A missing extra means a new entry, so a default Connection is loaded.
        presenter.loadConnection(connection)
        // Read later by onCreateOptionsMenu to decide whether delete is shown.
        presenter.isEditMode = isEditMode
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_connection, menu)
        // Items are taken by position, so menu_connection must list scan LAN first and delete
        // second.
        scanLanMenuItem = menu.getItem(0)
        // Scan LAN is hidden for quickconnect connections, matching selectTypeQuickconnect.
        scanLanMenuItem.isVisible = !presenter.connection.quickconnect
        deleteMenuItem = menu.getItem(1)
        deleteMenuItem.isVisible = presenter.isEditMode
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Returning true marks the item as handled; other ids fall through to the default
        // handling.
        return when (item.itemId) {
            R.id.menu_scan_lan -> {
                presenter.onScanLanClick()
                analytics.logEvent(Event.ScanLan)
                true
            }
            R.id.menu_delete -> {
                presenter.onDeleteClick()
                analytics.logEvent(Event.LoginConnectionDelete)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A non-null result replaces the presenter's connection; otherwise the form is left
        // unchanged.
        val connection = navigator.resultScanLan(requestCode, resultCode, data)
        if (connection != null) {
            presenter.loadConnection(connection)
        }
    }

    override fun setHost(host: String) {
        this.host.editText.setText(host)
    }

    override fun setHttps(https: Boolean) {
        this.https.isChecked = https
    }

    override fun setUser(user: String) {
        userInput.editText.setText(user)
    }

    override fun setPassword(password: String) {
        this.password.editText.setText(password)
    }

    override fun setHostError(textRes: Int?) {
        host.error = getStringNullable(textRes)
    }

    override fun setUserError(textRes: Int?) {
        userInput.error = getStringNullable(textRes)
    }

    override fun setPasswordError(textRes: Int?) {
        password.error = getStringNullable(textRes)
    }

    override fun selectTypeLan() {
        // Full opacity marks the chosen type and 0.3 dims the other; selectTypeQuickconnect does
        // the reverse.
        typeLan.animate().alpha(1f).start()
        typeQuickconnect.animate().alpha(0.3f).start()
        host.hint = getString(R.string.connection_host_lan_hint)
        // The menu may not be created yet
        if (this::scanLanMenuItem.isInitialized) {
            scanLanMenuItem.isVisible = true
        }
    }

    override fun selectTypeQuickconnect() {
        typeLan.animate().alpha(0.3f).start()
        typeQuickconnect.animate().alpha(1f).start()
        host.hint = getString(R.string.connection_host_quickconnect_hint)
        // The menu may not be created yet
        if (this::scanLanMenuItem.isInitialized) {
            scanLanMenuItem.isVisible = false
        }
    }

    override fun starScanLan() {
        // The scan screen's answer comes back through onActivityResult.
        navigator.starScanLan(this)
    }
}
