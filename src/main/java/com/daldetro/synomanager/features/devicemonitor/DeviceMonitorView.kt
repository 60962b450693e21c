/*
 * Declares the screen operations the device monitor presenter calls: updating usage and storage
 * content, filling and showing the volume details dialog, and opening login.
 */
package com.daldetro.synomanager.features.devicemonitor

import com.daldetro.synomanager.core.MvpView
import com.daldetro.synomanager.entity.Disk
import com.daldetro.synomanager.entity.SystemUsage
import com.daldetro.synomanager.entity.Volume

interface DeviceMonitorView : MvpView {
    fun updateSystemUsage(systemUsage: SystemUsage)
    fun updateStorageInfo(volumes: List<Volume>)
    /**
     * The presenter sets the title and items before it calls showVolumeDetailsDialog. The disks
     * arrive already sorted by order.
     */
    fun setVolumeDetailsDialogTitle(title : String)
    fun setVolumeDetailsDialogItems(items : List<Disk>)
    fun showVolumeDetailsDialog()
    fun startLogin()
}
