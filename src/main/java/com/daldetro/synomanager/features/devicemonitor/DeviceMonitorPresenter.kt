/*
 * Runs the device monitor screen. It subscribes to the system usage and storage streams and passes
 * each emission to the view. Reboot and shutdown are sent only after the user confirms a dialog.
 * Every subscription goes into the shared disposables container, which stopRefreshing hands to
 * clearDisposables. A successful power action shows a toast, starts login and calls
 * finishActivityAffinity. A failed one closes the progress dialog and shows an info dialog.
 */
package com.daldetro.synomanager.features.devicemonitor

import com.daldetro.synomanager.R
import com.daldetro.synomanager.core.MvpPresenter
import com.daldetro.synomanager.entity.Disk
import com.daldetro.synomanager.entity.SystemUsage
import com.daldetro.synomanager.entity.Volume
import com.daldetro.synomanager.network.ApiException
import com.daldetro.synomanager.usecases.devicemonitor.GetStorageInfo
import com.daldetro.synomanager.usecases.devicemonitor.GetSystemUsage
import com.daldetro.synomanager.usecases.devicemonitor.RebootDevice
import com.daldetro.synomanager.usecases.devicemonitor.ShutdownDevice
import io.reactivex.rxkotlin.addTo

class DeviceMonitorPresenter(
    private val getSystemUsage : GetSystemUsage,
    private val getStorageInfo : GetStorageInfo,
    private val rebootDevice : RebootDevice,
    private val shutdownDevice : ShutdownDevice
) : MvpPresenter<DeviceMonitorView>() {

    /**
     * The two requests start independently and share one error handler. Whichever stream emits
     * first switches the view to its content state.
     */
    fun startRefreshing() {
        getSystemUsage
            .execute()
            .subscribe(::onNextSystemUsage, ::onRefreshFailed)
            .addTo(disposables)

        getStorageInfo
            .execute()
            .subscribe(::onNextStorageInfo, ::onRefreshFailed)
            .addTo(disposables)
    }

    /**
     * Passes control to clearDisposables for the same container that refresh, reboot and shutdown
     * subscriptions are added to.
     */
    fun stopRefreshing() = clearDisposables()

    /**
     * Runs once per emission, so showContentState is called on every refresh, not only the first.
     */
    private fun onNextSystemUsage(systemUsage : SystemUsage) {
        view.showContentState()
        view.updateSystemUsage(systemUsage)
    }

    private fun onNextStorageInfo(volumes : List<Volume>) {
        view.showContentState()
        view.updateStorageInfo(volumes)
    }

    /**
     * Both refresh streams report errors here. Errors other than an ApiException with code 150
     * cause no view change.
     */
    private fun onRefreshFailed(throwable : Throwable) {
        // API error code 150: the session is no longer valid
        if (throwable is ApiException && throwable.code == 150) {
            view.showToastLong(R.string.error_session_expired)
            view.startLogin()
        }
    }

    fun onRebootClick() {
        // The request is sent only from the confirm callback, so declining sends nothing. The
        // progress dialog opens before subscribing.
        view.showConfirmDialog(R.string.devicedetails_confirm_reboot_dialog_title, R.string.devicedetails_confirm_reboot_dialog_content, {
            view.showProgressDialog(R.string.devicedetails_rebooting, {})
            rebootDevice
                .execute()
                .subscribe(::onRebootCompleted, ::onRebootFailed)
                .addTo(disposables)
        })
    }

    fun onShutdownClick() {
        // Same flow as reboot: confirm, show progress, then subscribe.
        view.showConfirmDialog(R.string.devicedetails_confirm_shutdown_dialog_title, R.string.devicedetails_confirm_shutdown_dialog_content, {
            view.showProgressDialog(R.string.devicedetails_shutting_down, {})
            shutdownDevice
                .execute()
                .subscribe(::onShutdownCompleted, ::onShutdownFailed)
                .addTo(disposables)
        })
    }

    /**
     * The progress dialog is closed first, then the toast is shown, and then login starts.
     */
    internal fun onRebootCompleted() {
        view.dismissProgressDialog()
        view.showToastLong(R.string.devicedetails_rebooting)
        view.startLogin()
        view.finishActivityAffinity()
    }

    /**
     * The throwable is not inspected, so every failure shows the same reboot error dialog.
     */
    internal fun onRebootFailed(throwable : Throwable) {
        view.dismissProgressDialog()
        view.showInfoDialog(R.string.devicedetails_reboot_error_title, R.string.devicedetails_reboot_error)
    }

    internal fun onShutdownCompleted() {
        view.dismissProgressDialog()
        view.showToastLong(R.string.devicedetails_shutting_down)
        view.startLogin()
        view.finishActivityAffinity()
    }

    internal fun onShutdownFailed(throwable : Throwable) {
        view.dismissProgressDialog()
        view.showInfoDialog(R.string.devicedetails_shutdown_error_title, R.string.devicedetails_shutdown_error)
    }

    /**
     * sortedBy returns a new list in ascending order. For example, disks with orders 3, 1, 2 show
     * as 1, 2, 3. The title and items are set before the dialog is shown.
     */
    fun onStorageInfoClick(model : Volume) {
        view.setVolumeDetailsDialogTitle(model.name)
        view.setVolumeDetailsDialogItems(model.disks.sortedBy(Disk::order))
        view.showVolumeDetailsDialog()
    }

    fun onSystemUsageClick(model : SystemUsage) {
    }
}
