/*
 * Polls the device-info endpoint on a fixed interval. Each SystemInfoResponse is delivered on the
 * observe scheduler, while the request itself is made on the subscribe scheduler.
 */
package com.daldetro.synomanager.usecases.devicemonitor

import com.daldetro.synomanager.entity.response.SystemInfoResponse
import com.daldetro.synomanager.repository.CoreApi
import com.daldetro.synomanager.usecases.UseCase
import io.reactivex.Flowable
import io.reactivex.Scheduler
import java.util.concurrent.TimeUnit

/**
 * Every error is delayed and then retried, whatever its code. The stream therefore never ends with
 * an error and stops only when disposed.
 */
class GetDeviceInfo (
        private val coreApi: CoreApi
) : UseCase<Flowable<SystemInfoResponse>> {
    // Polls every 5 seconds and retries after errors with the same delay.
    override fun execute(subscribeScheduler: Scheduler, observeScheduler: Scheduler): Flowable<SystemInfoResponse> =
            coreApi.deviceInfo()
                   .repeatWhen { t -> t.delay(5, TimeUnit.SECONDS) }
                   .retryWhen { t -> t.delay(5, TimeUnit.SECONDS) }
                   .subscribeOn(subscribeScheduler)
                   .observeOn(observeScheduler)
}
