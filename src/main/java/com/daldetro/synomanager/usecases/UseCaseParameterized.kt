package com.daldetro.synomanager.usecases

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * A use case that takes params. Work is subscribed on the IO scheduler and observed on the Android
 * main thread unless the caller passes other schedulers.
 */
interface UseCaseParameterized<in P, out T> {
    fun execute(params: P,
                subscribeScheduler: Scheduler = Schedulers.io(),
                observeScheduler: Scheduler = AndroidSchedulers.mainThread()): T
}
