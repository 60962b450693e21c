/*
 * Exposes the stored app settings as a Single. The settings are read once when execute runs, so
 * the Single emits that snapshot and delivers it on observeScheduler.
 */
package com.daldetro.synomanager.usecases.app

import com.daldetro.synomanager.entity.AppSettings
import com.daldetro.synomanager.repository.PreferencesStorage
import com.daldetro.synomanager.usecases.UseCase
import io.reactivex.Scheduler
import io.reactivex.Single

class GetAppSettings(private val preferencesStorage: PreferencesStorage)
  : UseCase<Single<AppSettings>> {

  override fun execute(subscribeScheduler: Scheduler, observeScheduler: Scheduler): Single<AppSettings> {
    return Single.just(preferencesStorage.appSettings)
        .subscribeOn(subscribeScheduler)
        .observeOn(observeScheduler)
  }

}
