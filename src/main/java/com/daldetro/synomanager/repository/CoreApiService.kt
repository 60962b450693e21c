/*
 * Implements CoreApi by building each request from a params helper's wrap call, given a method
 * name and sometimes extra key/value pairs, then sending it through the matching CoreRetrofitApi
 * call. The three read calls pass their result through mapDataResponse to yield a Single of the
 * typed response. Reboot and shutdown instead go through mapBaseResponse and yield a Completable.
 * Device info and storage info both wrap "info" with coreParams and differ only by the added
 * "type" to "storage" pair.
 */
package com.daldetro.synomanager.repository

import com.daldetro.synomanager.core.mapBaseResponse
import com.daldetro.synomanager.core.mapDataResponse
import com.daldetro.synomanager.entity.response.StorageInfoResponse
import com.daldetro.synomanager.entity.response.SystemInfoResponse
import com.daldetro.synomanager.entity.response.SystemUsageResponse
import com.daldetro.synomanager.network.apiparams.CoreParams
import com.daldetro.synomanager.network.apiparams.CoreUsageParams
import com.daldetro.synomanager.repository.api.CoreRetrofitApi

import io.reactivex.Completable
import io.reactivex.Single

/**
 * coreUsageParams is used only by systemUsage; every other call wraps coreParams. systemUsage asks
 * for current cpu, memory and network usage, sending the resource list as one JSON-style array
 * string.
 */
class CoreApiService(private val coreRetrofitApi: CoreRetrofitApi,
                     private val coreParams: CoreParams,
                     private val coreUsageParams: CoreUsageParams) : CoreApi {

    /**
     * Gets device name, model and firmware
     *
     * @return device info
     */
    override fun deviceInfo(): Single<SystemInfoResponse> = coreRetrofitApi.deviceInfo(coreParams.wrap("info"))
            .mapDataResponse()

    /**
     * Gets volumes and disks list.
     *
     * @return volumes and disks
     */
    override fun storageInfo(): Single<StorageInfoResponse> = coreRetrofitApi.storageInfo(coreParams.wrap("info") + ("type" to "storage"))
            .mapDataResponse()

    /**
     * Gets devce usage.
     *
     * @return device usage
     */
    override fun systemUsage(): Single<SystemUsageResponse> = coreRetrofitApi
            .systemUsage(coreUsageParams.wrap("get") + ("type" to "current") + ("resource" to "[\"cpu\",\"memory\",\"network\"]"))
            .mapDataResponse()

    /**
     * Reboots device.
     */
    override fun rebootDevice(): Completable = coreRetrofitApi.rebootDevice(coreParams.wrap("reboot"))
            .mapBaseResponse()

    /**
     * Shuts down device.
     */
    override fun shutdownDevice(): Completable = coreRetrofitApi.shutdownDevice(coreParams.wrap("shutdown"))
            .mapBaseResponse()
}
