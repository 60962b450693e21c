/*
 * Sends the shutdown request and, once it completes, clears the local session, running the chain
 * on the given schedulers.
 */
package com.daldetro.synomanager.usecases.devicemonitor

import com.daldetro.synomanager.repository.CoreApi
import com.daldetro.synomanager.usecases.UseCase
import com.daldetro.synomanager.usecases.auth.ClearSession
import io.reactivex.Completable
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

class ShutdownDevice (
        private val coreApi: CoreApi,
        private val clearSession: ClearSession
) : UseCase<Completable> {
    /**
     * ClearSession runs on trampoline schedulers, so it executes inline after the shutdown
     * completes. If the shutdown call fails, the session is not cleared.
     */
    override fun execute(subscribeScheduler: Scheduler, observeScheduler: Scheduler): Completable =
            coreApi.shutdownDevice()
                   .andThen(clearSession.execute(Schedulers.trampoline(), Schedulers.trampoline()))
                   .subscribeOn(subscribeScheduler)
                   .observeOn(observeScheduler)

}
