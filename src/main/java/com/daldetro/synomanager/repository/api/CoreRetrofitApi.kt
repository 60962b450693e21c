/*
 * Declares Retrofit calls for system usage, storage info, device info, reboot and shutdown, all
 * posting form-encoded fields to one shared entry script.
 */
package com.daldetro.synomanager.repository.api

import com.daldetro.synomanager.entity.response.BaseResponse
import com.daldetro.synomanager.entity.response.DataResponse
import com.daldetro.synomanager.entity.response.StorageInfoResponse
import com.daldetro.synomanager.entity.response.SystemInfoResponse
import com.daldetro.synomanager.entity.response.SystemUsageResponse
import io.reactivex.Single
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface CoreRetrofitApi {

    /**
     * Every method here posts to the same path, so only the contents of the params map tell the
     * server which operation is meant.
     */
    @FormUrlEncoded
    @POST(namespace)
    fun systemUsage(@FieldMap params: Map<String, String>): Single<DataResponse<SystemUsageResponse>>

    @FormUrlEncoded
    @POST(namespace)
    fun storageInfo(@FieldMap params: Map<String, String>): Single<DataResponse<StorageInfoResponse>>

    @FormUrlEncoded
    @POST(namespace)
    fun deviceInfo(@FieldMap params: Map<String, String>): Single<DataResponse<SystemInfoResponse>>

    /**
     * Reboot and shutdown carry no data payload and return only the BaseResponse.
     */
    @FormUrlEncoded
    @POST(namespace)
    fun rebootDevice(@FieldMap params: Map<String, String>): Single<BaseResponse>

    @FormUrlEncoded
    @POST(namespace)
    fun shutdownDevice(@FieldMap params: Map<String, String>): Single<BaseResponse>

    companion object {
        // Kept const because annotation arguments must be compile-time constants.
        const val namespace = "/webapi/entry.cgi"
    }

}
