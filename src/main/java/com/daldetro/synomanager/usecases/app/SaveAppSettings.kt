/*
 * Persists the given AppSettings through PreferencesStorage, running the write on
 * subscribeScheduler and delivering completion or failure on observeScheduler. GetAppSettings
 * reads the same stored settings back.
 */
package com.daldetro.synomanager.usecases.app

import com.daldetro.synomanager.entity.AppSettings
import com.daldetro.synomanager.repository.PreferencesStorage
import com.daldetro.synomanager.usecases.UseCaseParameterized
import io.reactivex.Completable
import io.reactivex.Scheduler

class SaveAppSettings(private val preferencesStorage: PreferencesStorage)
  : UseCaseParameterized<AppSettings, Completable> {

  override fun execute(params: AppSettings, subscribeScheduler: Scheduler, observeScheduler: Scheduler): Completable {
    return preferencesStorage.putAppSettings(params)
        .subscribeOn(subscribeScheduler)
        .observeOn(observeScheduler)
  }

}
