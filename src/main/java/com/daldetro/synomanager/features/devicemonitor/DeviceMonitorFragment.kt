/*
 * Shows a system usage item and one storage item per volume in a recycler list, and passes taps
 * and menu actions to the presenter. The presenter refreshes only while the fragment is both
 * resumed and not hidden, and it sends data back through updateSystemUsage and updateStorageInfo.
 * Those two methods update existing list items in place. The volume details dialog is filled and
 * shown only when the presenter asks for it, and it is dismissed when the view is torn down.
 */
package com.daldetro.synomanager.features.devicemonitor

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import com.github.salomonbrys.kodein.instance
import com.github.salomonbrys.kodein.with
import com.mikepenz.fastadapter.IItem
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter
import com.daldetro.android.kotlinextensions.init
import com.daldetro.synomanager.R
import com.daldetro.synomanager.core.MvpFragment
import com.daldetro.synomanager.entity.Disk
import com.daldetro.synomanager.entity.SystemUsage
import com.daldetro.synomanager.entity.Volume
import com.daldetro.synomanager.features.volumedetails.VolumeDetailsDialog
import com.daldetro.synomanager.services.analytics.Event

class DeviceMonitorFragment :
    MvpFragment<DeviceMonitorPresenter, DeviceMonitorView>(), DeviceMonitorView {

    override val presenter: DeviceMonitorPresenter by with(this).instance()
    private val adapter = FastItemAdapter<IItem<*, *>>()
    /**
     * The dialog is built on first access, and the activity!! call throws if the fragment is not
     * attached at that moment.
     */
    private val volumeDetailsDialog by lazy { VolumeDetailsDialog(activity!!) }

    companion object {
        val TAG: String = "DeviceMonitorFragment"
        fun newInstance() = DeviceMonitorFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_device_monitor, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)

        this.view!!.findViewById<RecyclerView>(R.id.recycler)
                .init(adapter, null)

        showLoadingState()

        // Only the two item types are sent to the presenter, and returning true marks every click
        // as handled.
        adapter.withOnClickListener { _, _, item, _ ->
            when (item) {
                is SystemUsageItem -> presenter.onSystemUsageClick(item.model)
                is StorageInfoItem -> presenter.onStorageInfoClick(item.model)
            }
            true
        }

        // This placeholder item with zero values must sit at position 0, because updateSystemUsage
        // calls first() on it and notifies index 0.
        adapter.add(0, SystemUsageItem(SystemUsage(0, 0, 0L, 0L)))
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_device_monitor, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_device_details -> {
                onDeviceDetailsClick()
                analytics.logEvent(Event.DevicemonitorDetails)
            }
            R.id.menu_reboot -> {
                presenter.onRebootClick()
                analytics.logEvent(Event.DevicemonitorReboot)
            }
            R.id.menu_shutdown -> {
                presenter.onShutdownClick()
                analytics.logEvent(Event.DevicemonitorShutdown)
            }
            else -> return super.onOptionsItemSelected(item)
        }
        // Handled menu ids return true, and any other id is left to the superclass.
        return true
    }

    override fun onResume() {
        super.onResume()
        // A hidden fragment still goes through onResume, so refreshing starts here only when it is
        // visible; onHiddenChanged covers later show and hide changes.
        if (!isHidden) {
            presenter.startRefreshing()
            analytics.setCurrentScreen(activity, javaClass.simpleName)
        }
    }

    override fun onPause() {
        super.onPause()
        // Refreshing stops on every pause, whether the fragment is hidden or not.
        presenter.stopRefreshing()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            presenter.stopRefreshing()
        } else {
            presenter.startRefreshing()
            analytics.setCurrentScreen(activity, javaClass.simpleName)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        volumeDetailsDialog.dismiss()
        dismissInfoDialog()
    }

    override fun updateSystemUsage(systemUsage: SystemUsage) {
        // first() throws if no SystemUsageItem exists, so this call depends on the placeholder
        // added in onViewCreated.
        adapter.adapterItems.filterIsInstance<SystemUsageItem>().first()
            .withModel(systemUsage)
        adapter.notifyAdapterItemChanged(0)
    }

    override fun updateStorageInfo(volumes: List<Volume>) {
        // Volumes are matched to items by name. With an existing "volume1" item and input
        // [volume1, volume2], volume1 is updated and the whole list is notified, while volume2 is
        // appended. Items whose volume is missing from the input are kept.
        volumes.forEach { volume ->
            adapter.adapterItems
                .filterIsInstance<StorageInfoItem>()
                .firstOrNull { it.model.name == volume.name }
                ?.apply { withModel(volume) }
                ?.also { adapter.notifyAdapterDataSetChanged() }
                ?: adapter.add(StorageInfoItem(volume))
        }
    }

    override fun startLogin() = navigator.startLogin(activity)

    /**
     * These three methods forward to the lazily built dialog, so the first call of any of them
     * creates it.
     */
    override fun setVolumeDetailsDialogTitle(title: String) = volumeDetailsDialog.setTitle(title)
    override fun setVolumeDetailsDialogItems(items: List<Disk>) = volumeDetailsDialog.setItems(items)
    override fun showVolumeDetailsDialog() = volumeDetailsDialog.show()

    private fun onDeviceDetailsClick() = navigator.startDeviceDetails(activity)
}
