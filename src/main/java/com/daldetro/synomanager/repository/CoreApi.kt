package com.daldetro.synomanager.repository

import com.daldetro.synomanager.entity.response.StorageInfoResponse
import com.daldetro.synomanager.entity.response.SystemInfoResponse
import com.daldetro.synomanager.entity.response.SystemUsageResponse

import io.reactivex.Completable
import io.reactivex.Single

/**
 * Device-level operations: info queries return data, while reboot and shutdown only report success
 * or failure.
 */
interface CoreApi {

    /**
     * Gets device name, model and firmware
     *
     * @return device info
     */
    fun deviceInfo(): Single<SystemInfoResponse>

    /**
     * Gets volumes and disks list.
     *
     * @return volumes and disks
     */
    fun storageInfo(): Single<StorageInfoResponse>

    /**
     * Gets devce usage.
     *
     * @return device usage
     */
    fun systemUsage(): Single<SystemUsageResponse>

    /**
     * Reboots device.
     */
    fun rebootDevice(): Completable

    /**
     * Shuts down device.
     */
    fun shutdownDevice(): Completable
}
