/*
 * Fetches the Download Station configuration from downloadStationApi.
 */
package com.daldetro.synomanager.usecases.downloadstation

import com.daldetro.synomanager.entity.DownloadStationConfig
import com.daldetro.synomanager.repository.DownloadStationApi
import com.daldetro.synomanager.usecases.UseCase

import io.reactivex.Scheduler
import io.reactivex.Single

class GetConfig(
  private val downloadStationApi: DownloadStationApi
) : UseCase<Single<DownloadStationConfig>> {
  override fun execute(subscribeScheduler: Scheduler, observeScheduler: Scheduler): Single<DownloadStationConfig> {
    // The API's Single is returned unchanged, without subscribeOn or observeOn.
    return downloadStationApi.config()
  }
}
