// Replacement for the maker's kotlinextensions library (not served by any registry here): runs a Single on the IO scheduler and delivers on the main thread.
package com.daldetro.android.kotlinextensions.rx.single

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

fun <T> Single<T>.io(): Single<T> = subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
