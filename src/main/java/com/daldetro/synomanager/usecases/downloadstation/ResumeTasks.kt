/*
 * Asks the Download Station API to resume the tasks whose IDs are given, and reports the outcome
 * as a Completable.
 */
package com.daldetro.synomanager.usecases.downloadstation

import com.daldetro.synomanager.repository.DownloadStationApi
import com.daldetro.synomanager.usecases.UseCaseParameterized
import io.reactivex.Completable
import io.reactivex.Scheduler

class ResumeTasks constructor(private val downloadStationApi: DownloadStationApi) :
  UseCaseParameterized<List<String>, Completable> {
  override fun execute(
    params: List<String>,
    subscribeScheduler: Scheduler,
    observeScheduler: Scheduler
  ): Completable {
    // The request is subscribed on subscribeScheduler, and its completion or error is delivered on
    // observeScheduler.
    return downloadStationApi.resumeTask(params)
      .subscribeOn(subscribeScheduler)
      .observeOn(observeScheduler)
  }
}
