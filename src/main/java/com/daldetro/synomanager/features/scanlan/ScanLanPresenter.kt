/*
 * Scans the LAN for HTTP services through the NSD helper and adds each resolved service to the
 * view as a LanDevice. The constructor registers this presenter as the helper's listener with
 * auto-resolve on, so devices arrive only through onNsdServiceResolved. Callbacks reach the view
 * through performOnMainThread. When discovery finishes or fails, the view shows either the content
 * state or an empty state whose retry restarts the scan. Picking a device stops the scan and
 * returns its Connection.
 */
package com.daldetro.synomanager.features.scanlan

import com.daldetro.nsdhelper.NsdHelper
import com.daldetro.nsdhelper.NsdListener
import com.daldetro.nsdhelper.NsdService
import com.daldetro.synomanager.core.MvpPresenter
import com.daldetro.synomanager.entity.Connection
import com.daldetro.synomanager.entity.LanDevice

import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo

class ScanLanPresenter(private val nsdHelper: NsdHelper) : MvpPresenter<ScanLanView>(), NsdListener {

    init {
        nsdHelper.setNsdListener(this)
        nsdHelper.setLogEnabled(true)
        nsdHelper.setAutoResolveEnabled(true)
        nsdHelper.setDiscoveryTimeout(30)
    }

    fun startScan() {
        view.showLoadingState()
        view.showScanProgress()
        // The view switches to loading and shows progress before discovery starts; the empty-state
        // retry calls this again.
        nsdHelper.startDiscovery("_http._tcp.")
    }

    fun stopScan() {
        nsdHelper.stopDiscovery()
    }

    //------------------------------------------------------------------------------------------------------------------
    // NSD callbacks
    //------------------------------------------------------------------------------------------------------------------

    override fun onNsdServiceFound(service: NsdService) {
        //not used since autoResolve is enabled
    }

    override fun onNsdRegistered(service: NsdService) {
        //not used
    }

    override fun onNsdServiceResolved(service: NsdService) {
        performOnMainThread {
            // This runs for every resolved service, so the first result replaces the loading
            // state.
            view.showContentState()
            val device = LanDevice(
                    name = service.name,
                    hostIp = "${service.hostIp}:${service.port}",
                    hostName = service.hostName)

            view.addLanDevice(device)
        }
    }

    override fun onNsdServiceLost(service: NsdService) {

    }

    override fun onNsdDiscoveryFinished() {
        performOnMainThread {
            view.hideScanProgress()
            // The count comes from the view, so the empty state appears only when the view holds
            // no devices.
            if (view.countScanResults() == 0) {
                view.showEmptyState {
                    startScan()
                }
            } else {
                view.showContentState()
            }
        }
    }

    override fun onNsdError(errorMessage: String, errorCode: Int, errorSource: String) {
        // An error ends the scan the same way as a normal finish, and its message, code and source
        // are dropped.
        onNsdDiscoveryFinished()
    }

    //------------------------------------------------------------------------------------------------------------------
    // Events callbacks
    //------------------------------------------------------------------------------------------------------------------

    private fun performOnMainThread(action: () -> Unit) {
        // Resolve and discovery callbacks may arrive off the main thread; this hops onto it before
        // touching the view. Errors from the action are swallowed by the empty error handler.
        // Kept in the presenter's disposables so pending view updates are dropped when it is torn
        // down.
        Completable.fromCallable(action)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({}, {})
                .addTo(disposables)
    }

    fun onItemClick(model: LanDevice) {
        // The listener is cleared before discovery stops, so callbacks that still arrive do not
        // update a view that is finishing.
        nsdHelper.setNsdListener(null)
        stopScan()

        val connection = Connection(host = model.hostIp)
        view.finishWithResult(connection)
    }
}
