/*
 * Polls the storage endpoint and turns each response into a list of Volume objects, each holding
 * the disks assigned to it. The request is made on the subscribe scheduler and the list is
 * delivered on the observe scheduler. After each successful response the request is repeated, and
 * after each error it is retried. The stream ends only when disposed or when error code 150 is
 * raised.
 */
package com.daldetro.synomanager.usecases.devicemonitor

import com.daldetro.synomanager.entity.Disk
import com.daldetro.synomanager.entity.Volume
import com.daldetro.synomanager.network.ApiException
import com.daldetro.synomanager.repository.CoreApi
import com.daldetro.synomanager.usecases.UseCase
import io.reactivex.Flowable
import io.reactivex.Scheduler
import java.util.concurrent.TimeUnit

/**
 * A disk is attached to a volume only when its volume field exactly equals the volume's raw name,
 * before that name is reformatted. Disks whose volume matches no entry are left out of the result.
 */
class GetStorageInfo (
        private val coreApi: CoreApi
) : UseCase<Flowable<List<Volume>>> {
    // Maps each volume with the disks assigned to it; polls every 30 seconds.
    override fun execute(subscribeScheduler: Scheduler, observeScheduler: Scheduler): Flowable<List<Volume>> =
            coreApi.storageInfo()
                   .map { response ->
                       val volumes = response.volInfo.map { volInfo ->
                           val disks = response.hddInfo.filter { hddInfo -> volInfo.name == hddInfo.volume }
                                   .map { hddInfo ->
                                       Disk(
                                               order = hddInfo.order,
                                               name = hddInfo.diskno,
                                               capacity = hddInfo.capacity.toLong(),
                                               type = hddInfo.diskType,
                                               model= hddInfo.model.trim(),
                                               status = hddInfo.status,
                                               temperature = hddInfo.temp
                                       )
                                   }
                           // The name is made readable, so volume_1 becomes Volume 1, and
                           // capitalize uppercases only the first character. The percentage is
                           // truncated toward zero: 250 used of 1000 total gives 25.0 and so 25.
                           Volume(
                                   name = volInfo.name.replace("_", " ").capitalize(),
                                   description = volInfo.desc,
                                   status = volInfo.status.capitalize(),
                                   totalSize = volInfo.totalSize.toLong(),
                                   usedSize = volInfo.usedSize.toLong(),
                                   availableSize = volInfo.totalSize.toLong() - volInfo.usedSize.toLong(),
                                   percentage = ((volInfo.usedSize.toFloat() / volInfo.totalSize.toFloat()) * 100).toInt(),
                                   disks = disks
                           )
                       }
                       // Polling and error retry both wait 30 seconds, so a failing request is
                       // retried indefinitely at that interval, unless the session expired (150).
                       volumes
                   }
                   .repeatWhen { t -> t.delay(30, TimeUnit.SECONDS) }
                   .retryWhen { t -> t.flatMap { if (it is ApiException && it.code == 150) Flowable.error<Long>(it) else Flowable.timer(30, TimeUnit.SECONDS) } }
                   .subscribeOn(subscribeScheduler)
                   .observeOn(observeScheduler)
}
