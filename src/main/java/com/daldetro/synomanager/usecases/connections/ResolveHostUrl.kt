/*
 * Points the shared HostUrl at a connection and, for quickconnect connections, swaps its host and
 * port for a relay address from the ping API. A tunnel request runs first, and the server-info
 * request runs only after it succeeds. Each request is retried after delays before its error is
 * passed on. The Completable completes once HostUrl holds the address to use.
 */
package com.daldetro.synomanager.usecases.connections

import com.daldetro.synomanager.entity.Connection
import com.daldetro.synomanager.entity.HostUrl
import com.daldetro.synomanager.network.ApiException
import com.daldetro.synomanager.repository.PingApi
import com.daldetro.synomanager.usecases.UseCaseParameterized
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Scheduler
import io.reactivex.functions.BiFunction
import java.util.concurrent.TimeUnit

class ResolveHostUrl(
    private val hostUrl: HostUrl,
    private val pingApi: PingApi
) : UseCaseParameterized<Connection, Completable> {

    override fun execute(params: Connection, subscribeScheduler: Scheduler, observeScheduler: Scheduler): Completable {
        // HostUrl is set here even when no lookup follows. After a failed lookup it keeps these
        // values.
        hostUrl.update(params)

        if (!params.quickconnect) {
            return Completable.complete()
        }

        // Retry up to 5 times, waiting 5 seconds before each attempt; the next failure is passed on
        return pingApi.requestTunnel(params.host, params.https)
            .retryWhen { errors -> errors.zipWith(Flowable.range(1, 6), BiFunction<Throwable, Int, Int> { e, i -> if (i > 5) throw e else i }).delay(5, TimeUnit.SECONDS) }
            .flatMap {
                pingApi.getServerInfo(params.host, params.https)
                    .retryWhen { errors -> errors.zipWith(Flowable.range(1, 6), BiFunction<Throwable, Int, Int> { e, i -> if (i > 5) throw e else i }).delay(5, TimeUnit.SECONDS) }
            }
            .map {
                // An errno of 4 is turned into ApiException(4) and ends the chain before any relay
                // fields are read.
                if (it.errno != null && it.errno == 4) {
                    throw ApiException(4)
                }
                // Both relay values are needed to set the address, so a missing service, IP or
                // port raises ApiException(5).
                if (it.service?.relayIp == null || it.service.relayPort == null) {
                    throw ApiException(5)
                }
                // These are reached only after both checks pass, so HostUrl is never left
                // half-updated by this map.
                hostUrl.host = it.service.relayIp
                hostUrl.port = it.service.relayPort
            }
            .subscribeOn(subscribeScheduler)
            .observeOn(observeScheduler)
            .toCompletable()
    }
}
