/*
 * Runs the edit screen for a saved Connection. loadConnection copies its fields into the view and
 * picks the LAN or QuickConnect type. The type clicks change the quickconnect flag on that same
 * object, and onSaveClick checks it, removes spaces from host, rebuilds url through HostUrl and
 * saves it. The view finishes with result OK only when a save or delete succeeds. loadConnection
 * must run before any click handler, because connection is lateinit.
 */
package com.daldetro.synomanager.features.connection

import com.daldetro.synomanager.R
import com.daldetro.synomanager.core.MvpPresenter
import com.daldetro.synomanager.entity.Connection
import com.daldetro.synomanager.entity.HostUrl
import com.daldetro.synomanager.usecases.connections.DeleteConnection
import com.daldetro.synomanager.usecases.connections.SaveConnection

class ConnectionPresenter(
        private val saveConnection: SaveConnection,
        private var deleteConnection: DeleteConnection
) : MvpPresenter<ConnectionView>() {

    // data
    lateinit var connection: Connection
    /**
     * Stops a second save while one is running. It is reset only when validation fails or the save
     * errors, so after a success it stays true.
     */
    var saveClicked = false
    var isEditMode = false

    fun loadConnection(connection: Connection) {
        this.connection = connection

        view.apply {
            setHost(connection.host)
            setHttps(connection.https)
            setUser(connection.user)
            setPassword(connection.password)

            when {
                !connection.quickconnect -> selectTypeLan()
                connection.quickconnect -> selectTypeQuickconnect()
            }
        }
    }

    fun onDeleteClick() {
        // A failed delete leaves the screen open with a message.
        dispose(deleteConnection.execute(connection).subscribe(
                view::finishActivityResultOk,
                { view.showToastLong(errorHandler.getMessage(it)) }
        ))
    }

    fun onSaveClick() {
        if (saveClicked) return
        saveClicked = true
        connection.apply {
            // Resetting the flag here lets the user fix the fields and press save again.
            if (!isValid(this)) {
                saveClicked = false
                return
            }

            //remove spaces
            host = host.replace(" ", "")

            //update url
            HostUrl().also {
                // HostUrl reads the connection after the host has had its spaces removed, so url
                // is built from that host.
                it.update(connection)
                url = it.url()
            }

            dispose(saveConnection.execute(this).subscribe(
                    view::finishActivityResultOk,
                    {
                        // Resetting on error allows a retry.
                        saveClicked = false
                        it.printStackTrace()
                    }
            ))
        }
    }

    private fun isValid(c: Connection): Boolean {
        // Checks every field on every call, so each blank field shows an error at once. A filled
        // field gets null, which clears an error shown earlier.
        val valid = c.host.isNotBlank() && c.user.isNotBlank() && c.password.isNotBlank()

        view.setHostError(if (c.host.isBlank()) R.string.error_cant_blank else null)
        view.setUserError(if (c.user.isBlank()) R.string.error_cant_blank else null)
        view.setPasswordError(if (c.password.isBlank()) R.string.error_cant_blank else null)

        return valid
    }

    fun onTypeLanClick() {
        connection.quickconnect = false
        view.selectTypeLan()
    }

    fun onTypeQuickconnectClick() {
        connection.quickconnect = true
        view.selectTypeQuickconnect()
    }

    fun onScanLanClick() {
        view.starScanLan()
    }
}
