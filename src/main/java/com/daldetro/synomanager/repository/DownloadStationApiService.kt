/*
 * Implements DownloadStationApi by turning each call into a request on DownloadStationRetrofitApi.
 * One of four parameter objects builds the request through wrap with a method name and, for some
 * calls, a body. The reply goes through mapDataResponse for calls that yield data, or
 * mapBaseResponse for calls that only succeed or fail. Most chains end with the project's io()
 * extension. The resume, pause and delete calls share mapTaskActionResult, which turns any per-id
 * error into a TaskActionException, and the class keeps no state beyond its injected
 * collaborators.
 */
package com.daldetro.synomanager.repository

import com.daldetro.android.kotlinextensions.rx.completable.io
import com.daldetro.android.kotlinextensions.rx.single.io
import com.daldetro.synomanager.core.mapBaseResponse
import com.daldetro.synomanager.core.mapDataResponse
import com.daldetro.synomanager.entity.DownloadStationConfig
import com.daldetro.synomanager.entity.DownloadStationSchedule
import com.daldetro.synomanager.entity.Task
import com.daldetro.synomanager.entity.Tasks
import com.daldetro.synomanager.entity.TorrentSearchCategories
import com.daldetro.synomanager.entity.TorrentSearchModules
import com.daldetro.synomanager.entity.body.InitTorrentSearchBody
import com.daldetro.synomanager.entity.body.TaskAddBody
import com.daldetro.synomanager.entity.body.TorrentSearchBody
import com.daldetro.synomanager.entity.response.InitTorrentSearchResponse
import com.daldetro.synomanager.entity.response.TaskActionResponse
import com.daldetro.synomanager.entity.response.TorrentSearchResponse
import com.daldetro.synomanager.network.TaskActionException
import com.daldetro.synomanager.network.apiparams.DownloadStationBtSearchParams
import com.daldetro.synomanager.network.apiparams.DownloadStationInfoParams
import com.daldetro.synomanager.network.apiparams.DownloadStationScheduleParams
import com.daldetro.synomanager.network.apiparams.DownloadStationTaskParams
import com.daldetro.synomanager.repository.api.DownloadStationRetrofitApi
import io.reactivex.Completable
import io.reactivex.Single

/**
 * Each group of calls uses its own params object: taskParams for tasks, infoParams for server
 * configuration, scheduleParams for the schedule and btSearchParams for torrent search.
 */
class DownloadStationApiService(
    val downloadStationRetrofitApi: DownloadStationRetrofitApi,
    val taskParams: DownloadStationTaskParams,
    val infoParams: DownloadStationInfoParams,
    val scheduleParams: DownloadStationScheduleParams,
    val btSearchParams: DownloadStationBtSearchParams
) : DownloadStationApi {

  // Tasks
  override fun tasks(): Single<Tasks> {
    // Extra query entries are added to the wrapped parameters with +; the list call asks for the
    // transfer, detail, tracker and peer extras but, unlike taskDetails, not file.
    return downloadStationRetrofitApi.tasks(taskParams.wrap(method = "list") +
        ("additional" to "transfer,detail,tracker,peer"))
        .mapDataResponse()
        .io()
  }

  override fun taskDetails(taskId: String): Single<Task> {
    // The reply holds a tasks list and only its first entry is kept, so an empty list makes
    // first() throw NoSuchElementException, which the Single emits as an error.
    return downloadStationRetrofitApi.taskDetails(taskParams.wrap(method = "getinfo") +
        ("additional" to "transfer,detail,file,tracker,peer") +
        ("id" to taskId))
        .mapDataResponse()
        .map { it.tasks.first() }
        .io()
  }

  /**
   * The task description travels as the wrapped body rather than as query entries, and only
   * success or failure comes back.
   */
  override fun createTask(taskAddBody: TaskAddBody): Completable {
    return downloadStationRetrofitApi.createTask(taskParams.wrap(method = "create", body = taskAddBody))
        .mapBaseResponse()
  }

  override fun resumeTask(taskIds: List<String>): Completable {
    // Ids are joined with "," so all tasks go in one request; the server replies with one
    // TaskActionResponse per id.
    return downloadStationRetrofitApi.resumeTask(taskParams.wrap(method = "resume") +
        ("id" to taskIds.joinToString(",")))
        .mapDataResponse()
        .flatMapCompletable { mapTaskActionResult(it) }
        .io()
  }

  override fun pauseTask(taskIds: List<String>): Completable {
    return downloadStationRetrofitApi.pauseTask(taskParams.wrap(method = "pause") +
        ("id" to taskIds.joinToString(",")))
        .mapDataResponse()
        .flatMapCompletable { mapTaskActionResult(it) }
        .io()
  }

  override fun deleteTask(taskIds: List<String>): Completable {
    return downloadStationRetrofitApi.deleteTask(taskParams.wrap(method = "delete") +
        ("id" to taskIds.joinToString(",")))
        .mapDataResponse()
        .flatMapCompletable { mapTaskActionResult(it) }
        .io()
  }

  /**
   * This runs inside flatMapCompletable, so the throw below reaches subscribers as onError instead
   * of escaping the caller.
   */
  private fun mapTaskActionResult(list: List<TaskActionResponse>): Completable {
    val isError = list.any { it.error != 0 }
    return if (isError) {
      // The exception carries only the failing entries: for example, errors 0, 5, 0 for three ids
      // yield a list holding just the middle response.
      throw TaskActionException(list.filter { it.error != 0 })
    } else {
      Completable.complete()
    }
  }

  // Config
  override fun config(): Single<DownloadStationConfig> =
      downloadStationRetrofitApi.config(infoParams.wrap(method = "getconfig"))
          .mapDataResponse()
          .io()

  /**
   * Writes use method setserverconfig on the same params object that config reads with getconfig.
   */
  override fun configSet(config: DownloadStationConfig): Completable =
      downloadStationRetrofitApi.configSet(infoParams.wrap(method = "setserverconfig", body = config))
          .mapBaseResponse()
          .io()

  override fun scheduleConfig(): Single<DownloadStationSchedule> =
      downloadStationRetrofitApi.scheduleConfig(scheduleParams.wrap(method = "getconfig"))
          .mapDataResponse()
          .io()

  override fun scheduleConfigSet(config: DownloadStationSchedule): Completable =
      downloadStationRetrofitApi.scheduleConfigSet(scheduleParams.wrap(method = "setconfig", body = config))
          .mapBaseResponse()
          .io()

  // Torrent search
  override fun initSearch(initTorrentSearchBody: InitTorrentSearchBody): Single<InitTorrentSearchResponse> =
      downloadStationRetrofitApi.initSearch(btSearchParams.wrap(method = "start", body = initTorrentSearchBody))
          .mapDataResponse()
          .io()

  /**
   * Reads search results with method list and the given body, whereas initSearch sends start on
   * the same params object.
   */
  override fun startSearch(torrentSearchBody: TorrentSearchBody): Single<TorrentSearchResponse> =
      downloadStationRetrofitApi.startSearch(btSearchParams.wrap(method = "list", body = torrentSearchBody))
          .mapDataResponse()
          .io()

  override fun searchCategories(): Single<TorrentSearchCategories> =
      downloadStationRetrofitApi.searchCategories(btSearchParams.wrap(method = "getCategory"))
          .mapDataResponse()
          .io()

  override fun searchModules(): Single<TorrentSearchModules> =
      downloadStationRetrofitApi.searchModules(btSearchParams.wrap(method = "getModule"))
          .mapDataResponse()
          .io()

  /**
   * The task id string itself is passed as the request body for method clean.
   */
  override fun cleanSearch(taskId: String): Completable =
      downloadStationRetrofitApi.cleanSearch(btSearchParams.wrap(method = "clean", body = taskId))
          .mapBaseResponse()
          .io()
}
