/*
 * Sends a Download Station schedule to the API and reports the outcome as a Completable.
 */
package com.daldetro.synomanager.usecases.downloadstation

import com.daldetro.synomanager.entity.DownloadStationSchedule
import com.daldetro.synomanager.repository.DownloadStationApi
import com.daldetro.synomanager.usecases.UseCaseParameterized
import io.reactivex.Completable
import io.reactivex.Scheduler

class SetSchedule constructor(private val downloadStationApi: DownloadStationApi) :
  UseCaseParameterized<DownloadStationSchedule, Completable> {

  override fun execute(
    params: DownloadStationSchedule,
    subscribeScheduler: Scheduler,
    observeScheduler: Scheduler
  ): Completable {
    // The given schedulers are not used, so any threading comes from scheduleConfigSet itself or
    // from the code that subscribes.
    return downloadStationApi.scheduleConfigSet(params)
  }
}
