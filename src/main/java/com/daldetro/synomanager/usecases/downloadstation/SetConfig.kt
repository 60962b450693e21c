/*
 * Sends a Download Station configuration to the API as this use case's only step.
 */
package com.daldetro.synomanager.usecases.downloadstation

import com.daldetro.synomanager.entity.DownloadStationConfig
import com.daldetro.synomanager.repository.DownloadStationApi
import com.daldetro.synomanager.usecases.UseCaseParameterized
import io.reactivex.Completable
import io.reactivex.Scheduler

class SetConfig constructor(private val downloadStationApi: DownloadStationApi) :
  UseCaseParameterized<DownloadStationConfig, Completable> {
  override fun execute(
    params: DownloadStationConfig,
    subscribeScheduler: Scheduler,
    observeScheduler: Scheduler
  ): Completable {
    // The schedulers passed in are not applied, so any threading comes from configSet itself or
    // from the code that subscribes.
    return downloadStationApi.configSet(params)
  }
}
