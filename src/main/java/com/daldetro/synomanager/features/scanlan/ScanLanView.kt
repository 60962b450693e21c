/*
 * Contract the scan screen fulfils: receiving devices, toggling progress, reporting how many
 * results it holds, and closing with the chosen Connection.
 */
package com.daldetro.synomanager.features.scanlan

import com.daldetro.synomanager.core.MvpView
import com.daldetro.synomanager.entity.Connection
import com.daldetro.synomanager.entity.LanDevice

interface ScanLanView : MvpView {

    fun addLanDevice(lanDevice: LanDevice)

    fun showScanProgress()

    fun hideScanProgress()

    fun countScanResults(): Int

    fun finishWithResult(connection: Connection)
}
