/*
 * Turns device info into rows on the details screen. startRefreshing subscribes to GetDeviceInfo.
 * Each SystemInfoResponse it emits is mapped in onRefresh to a GENERAL header followed by
 * label/value rows, and then sent to the view. stopRefreshing clears the subscriptions. Errors are
 * ignored, so a failure leaves the view in whatever state it was in.
 */
package com.daldetro.synomanager.features.devicedetails

import com.mikepenz.fastadapter.IItem
import com.daldetro.synomanager.core.MvpPresenter
import com.daldetro.synomanager.entity.response.SystemInfoResponse
import com.daldetro.synomanager.features.preferences.PrefCategoryItem
import com.daldetro.synomanager.features.preferences.PrefInfoItem
import com.daldetro.synomanager.usecases.devicemonitor.GetDeviceInfo
import io.reactivex.rxkotlin.addTo

class DeviceDetailsPresenter(
    private val getDeviceInfo: GetDeviceInfo
) : MvpPresenter<DeviceDetailsView>() {

    fun startRefreshing() {
        // Each call adds one more subscription. Calls must alternate with stopRefreshing, or two
        // streams would update the view.
        getDeviceInfo.execute()
            .subscribe(this::onRefresh, {})
            .addTo(disposables)
    }

    fun stopRefreshing() {
        clearDisposables()
    }

    private fun onRefresh(systemInfoResponse: SystemInfoResponse) {
        val items: ArrayList<IItem<*, *>> = ArrayList()

        //GENERAL
        items += PrefCategoryItem("GENERAL")
        items += PrefInfoItem(PrefInfoItem.Model("Model", systemInfoResponse.model))
        items += PrefInfoItem(PrefInfoItem.Model("Serial number", systemInfoResponse.serial))
        // The vendor, family and series are joined with single spaces.
        items += PrefInfoItem(PrefInfoItem.Model("CPU", "${systemInfoResponse.cpuVendor} ${systemInfoResponse.cpuFamily} ${systemInfoResponse.cpuSeries}"))
        items += PrefInfoItem(PrefInfoItem.Model("CPU Speed", "Speed: ${systemInfoResponse.cpuClockSpeed} MHz, Cores: ${systemInfoResponse.cpuCores}"))
        items += PrefInfoItem(PrefInfoItem.Model("RAM", "${systemInfoResponse.ramSize} MB"))
        items += PrefInfoItem(PrefInfoItem.Model("Firmware", systemInfoResponse.firmwareVer))
        items += PrefInfoItem(PrefInfoItem.Model("Firmware date", systemInfoResponse.firmwareDate))
        items += PrefInfoItem(PrefInfoItem.Model("Uptime", systemInfoResponse.upTime))

        view.apply {
            // The content state is shown first, so the loading state is replaced on the first
            // result and stays replaced on later ones.
            showContentState()
            setItems(items)
        }
    }
}
