/*
 * Declares Retrofit calls for the Download Station: task listing and control, schedule and general
 * configuration, and torrent search. Each script path is built from the companion namespace, and
 * methods that share a script are told apart only by the fields in their params map. Reads return
 * a DataResponse wrapping the entity, while most setters and createTask return only a
 * BaseResponse. Torrent search is split into module and category lookups plus separate init, start
 * and clean calls, each with its own response type.
 */
package com.daldetro.synomanager.repository.api

import com.daldetro.synomanager.entity.DownloadStationConfig
import com.daldetro.synomanager.entity.DownloadStationSchedule
import com.daldetro.synomanager.entity.Tasks
import com.daldetro.synomanager.entity.TorrentSearchCategories
import com.daldetro.synomanager.entity.TorrentSearchModules
import com.daldetro.synomanager.entity.response.BaseResponse
import com.daldetro.synomanager.entity.response.DataResponse
import com.daldetro.synomanager.entity.response.InitTorrentSearchResponse
import com.daldetro.synomanager.entity.response.TaskActionResponse
import com.daldetro.synomanager.entity.response.TorrentSearchResponse
import io.reactivex.Single
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface DownloadStationRetrofitApi {

    /**
     * tasks and taskDetails share both the script and the Tasks payload type, so the params decide
     * whether a listing or details come back.
     */
    @FormUrlEncoded
    @POST(namespace + "/task.cgi")
    fun tasks(@FieldMap params: Map<String, String>): Single<DataResponse<Tasks>>

    @FormUrlEncoded
    @POST(namespace + "/task.cgi")
    fun taskDetails(@FieldMap params: Map<String, String>): Single<DataResponse<Tasks>>

    @FormUrlEncoded
    @POST(namespace + "/task.cgi")
    fun createTask(@FieldMap params: Map<String, String>): Single<BaseResponse>

    /**
     * Pause, resume and delete each return a list of TaskActionResponse rather than a single
     * result.
     */
    @FormUrlEncoded
    @POST(namespace + "/task.cgi")
    fun pauseTask(@FieldMap params: Map<String, String>): Single<DataResponse<List<TaskActionResponse>>>

    @FormUrlEncoded
    @POST(namespace + "/task.cgi")
    fun resumeTask(@FieldMap params: Map<String, String>): Single<DataResponse<List<TaskActionResponse>>>

    @FormUrlEncoded
    @POST(namespace + "/task.cgi")
    fun deleteTask(@FieldMap params: Map<String, String>): Single<DataResponse<List<TaskActionResponse>>>

    /**
     * The schedule is read as a DownloadStationSchedule, while scheduleConfigSet posts to the same
     * script and gets back only a BaseResponse.
     */
    @FormUrlEncoded
    @POST(namespace + "/schedule.cgi")
    fun scheduleConfig(@FieldMap params: Map<String, String>):  Single<DataResponse<DownloadStationSchedule>>

    @FormUrlEncoded
    @POST(namespace + "/schedule.cgi")
    fun scheduleConfigSet(@FieldMap params: Map<String, String>): Single<BaseResponse>

    /**
     * General configuration follows the same pattern on info.cgi: config reads a
     * DownloadStationConfig and configSet returns only a BaseResponse.
     */
    @FormUrlEncoded
    @POST(namespace + "/info.cgi")
    fun config(@FieldMap params: Map<String, String>): Single<DataResponse<DownloadStationConfig>>

    @FormUrlEncoded
    @POST(namespace + "/info.cgi")
    fun configSet(@FieldMap params: Map<String, String>): Single<BaseResponse>

    @FormUrlEncoded
    @POST(namespace + "/btsearch.cgi")
    fun searchModules(@FieldMap params: Map<String, String>): Single<DataResponse<TorrentSearchModules>>

    @FormUrlEncoded
    @POST(namespace + "/btsearch.cgi")
    fun searchCategories(@FieldMap params: Map<String, String>): Single<DataResponse<TorrentSearchCategories>>

    @FormUrlEncoded
    @POST(namespace + "/btsearch.cgi")
    fun initSearch(@FieldMap params: Map<String, String>): Single<DataResponse<InitTorrentSearchResponse>>

    @FormUrlEncoded
    @POST(namespace + "/btsearch.cgi")
    fun startSearch(@FieldMap params: Map<String, String>): Single<DataResponse<TorrentSearchResponse>>

    @FormUrlEncoded
    @POST(namespace + "/btsearch.cgi")
    fun cleanSearch(@FieldMap params: Map<String, String>): Single<BaseResponse>

    companion object {
        // Kept const so that the concatenated paths in the annotations stay compile-time
        // constants, as annotation arguments require.
        const val namespace = "/webapi/DownloadStation"
    }

}
