package com.daldetro.synomanager.usecases

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * A use case without parameters. Work is subscribed on the IO scheduler and observed on the
 * Android main thread unless the caller passes other schedulers.
 */
interface UseCase<out T> {
    fun execute(subscribeScheduler: Scheduler = Schedulers.io(),
                observeScheduler: Scheduler = AndroidSchedulers.mainThread()): T
}
