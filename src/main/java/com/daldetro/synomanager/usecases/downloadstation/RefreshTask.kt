/*
 * Polls one task's details from downloadStationApi every five seconds.
 */
package com.daldetro.synomanager.usecases.downloadstation

import com.daldetro.synomanager.entity.Task
import com.daldetro.synomanager.repository.DownloadStationApi
import com.daldetro.synomanager.usecases.UseCaseParameterized

import io.reactivex.Flowable
import io.reactivex.Scheduler

import java.util.concurrent.TimeUnit

class RefreshTask(
  private val downloadStationApi: DownloadStationApi
) : UseCaseParameterized<String, Flowable<Task>> {

  override fun execute(params: String, subscribeScheduler: Scheduler, observeScheduler: Scheduler): Flowable<Task> {
    // repeatWhen resubscribes five seconds after each successful fetch and retryWhen five seconds
    // after each error, so the Flowable never ends or errors by itself and must be disposed.
    return downloadStationApi.taskDetails(params)
      .repeatWhen { it.delay(5, TimeUnit.SECONDS) }
      .retryWhen { it.delay(5, TimeUnit.SECONDS) }
  }
}
