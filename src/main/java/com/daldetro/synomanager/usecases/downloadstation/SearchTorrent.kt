/*
 * Runs a torrent search on the Download Station and streams its results as they arrive, until the
 * server marks the search finished. With no task ID it first creates a search from the query and
 * then uses the returned ID. With a task ID it polls that search and ignores the query. The sort
 * order comes from the stored search settings.
 */
package com.daldetro.synomanager.usecases.downloadstation

import com.daldetro.synomanager.entity.body.InitTorrentSearchBody
import com.daldetro.synomanager.entity.body.TorrentSearchBody
import com.daldetro.synomanager.entity.response.TorrentSearchResponse
import com.daldetro.synomanager.repository.DownloadStationApi
import com.daldetro.synomanager.repository.PreferencesStorage
import com.daldetro.synomanager.usecases.UseCaseParameterized
import io.reactivex.Flowable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.rxkotlin.Flowables
import java.util.concurrent.TimeUnit

class SearchTorrent constructor(
  private val downloadStationApi: DownloadStationApi,
  private val preferencesStorage: PreferencesStorage
) : UseCaseParameterized<SearchTorrent.Params, Flowable<TorrentSearchResponse>> {

  data class Params(val query: String, val taskId: String?)

  override fun execute(
    params: Params,
    subscribeScheduler: Scheduler,
    observeScheduler: Scheduler
  ): Flowable<TorrentSearchResponse> {

    return if (params.taskId == null) {
      downloadStationApi.initSearch(InitTorrentSearchBody(params.query))
        .flatMapPublisher { startSearch(it.taskid) }
    } else {
      startSearch(params.taskId)
    }
  }

  /**
   * Emits every response, not only the last, so subscribers see partial results.
   */
  private fun startSearch(taskid: String): Flowable<TorrentSearchResponse> {
    // The settings are read once, when startSearch is called, so changing them later does not
    // affect this search. zip pairs each completion with one of the numbers 1 to 30, so at most 31
    // requests are made, and the stream ends after the 31st even if finished never becomes true.
    // takeUntil emits the finished response and then stops.
    return Single.just(preferencesStorage.torrentSearchSettings)
      .flatMapPublisher { settings ->
        downloadStationApi.startSearch(
          TorrentSearchBody(
            taskid = taskid,
            sortBy = settings.sortBy.name,
            sortDirection = settings.sortDirection.name
          )
        )
          // Poll every 2 seconds, at most 30 more times, until the search has finished
          .repeatWhen { completed ->
            Flowables.zip(completed, Flowable.range(1, 30)) { _, attempt -> attempt }
              .flatMap { Flowable.timer(2, TimeUnit.SECONDS) }
          }
          .takeUntil { it.finished == true }
      }
  }
}
