package com.daldetro.synomanager.usecases.devicemonitor

import com.daldetro.synomanager.entity.SystemUsage
import com.daldetro.synomanager.network.ApiException
import com.daldetro.synomanager.repository.CoreApi
import com.daldetro.synomanager.usecases.UseCase
import io.reactivex.Flowable
import io.reactivex.Scheduler
import java.util.concurrent.TimeUnit

/**
 * Emits a fresh usage snapshot every 3 seconds and retries after errors at the same interval,
 * until disposed; an expired session (API error 150) ends the stream with that error.
 */
class GetSystemUsage (
    private val coreApi: CoreApi
) : UseCase<Flowable<SystemUsage>> {
    // Network traffic is taken from the "total" device entry; polls every 3 seconds.
    override fun execute(subscribeScheduler: Scheduler, observeScheduler: Scheduler): Flowable<SystemUsage> =
        coreApi.systemUsage()
            .map { response ->
                val cpuLoad = response.cpu.otherLoad + response.cpu.systemLoad + response.cpu.userLoad
                // CPU load is the sum of the other, system and user loads, so 10 + 5 + 20 gives
                // 35.
                val ramLoad = response.memory.realUsage
                // first throws if no entry is named "total". That error goes to retryWhen, so the
                // stream keeps retrying every 3 seconds.
                val rx = response.network.first { entry -> entry.device == "total" }.rx
                val tx = response.network.first { entry -> entry.device == "total" }.tx
                SystemUsage(cpuUsage = cpuLoad, ramUsage = ramLoad, networkIncoming = rx.toLong(), networkOutcoming = tx.toLong())
            }
            .repeatWhen { t -> t.delay(3, TimeUnit.SECONDS) }
            .retryWhen { t -> t.flatMap { if (it is ApiException && it.code == 150) Flowable.error<Long>(it) else Flowable.timer(3, TimeUnit.SECONDS) } }
            .subscribeOn(subscribeScheduler)
            .observeOn(observeScheduler)
}
