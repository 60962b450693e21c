// Replacement for the maker's kotlinextensions library (not served by any registry here): runs a Completable on the IO scheduler and delivers on the main thread.
package com.daldetro.android.kotlinextensions.rx.completable

import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

fun Completable.io(): Completable = subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
