/*
 * Turns DownloadStationApi's one-shot task request into an endless stream that emits each fetched
 * task list, unwrapped from its response.
 */
package com.daldetro.synomanager.usecases.downloadstation

import com.daldetro.synomanager.entity.Task
import com.daldetro.synomanager.repository.DownloadStationApi
import com.daldetro.synomanager.usecases.UseCase
import io.reactivex.Flowable
import io.reactivex.Scheduler
import java.util.concurrent.TimeUnit

class RefreshTasks constructor(private val downloadStationApi: DownloadStationApi) :
  UseCase<Flowable<List<Task>>> {

  /**
   * After each success the request completes, and repeatWhen subscribes to tasks() again;
   * retryWhen absorbs every error in the same way, so subscribers never get onError or onComplete
   * and must dispose to stop polling.
   */
  override fun execute(
    subscribeScheduler: Scheduler,
    observeScheduler: Scheduler
  ): Flowable<List<Task>> {
    // Reload the task list every 3 seconds, and again 3 seconds after a failure
    return downloadStationApi.tasks()
      .map<List<Task>> { it.tasks }
      .toFlowable()
      .repeatWhen { it.delay(3, TimeUnit.SECONDS) }
      .retryWhen { it.delay(3, TimeUnit.SECONDS) }
  }
}
