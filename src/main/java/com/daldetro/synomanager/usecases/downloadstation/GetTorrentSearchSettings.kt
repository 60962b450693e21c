/*
 * Supplies the stored torrent search settings as a Single.
 */
package com.daldetro.synomanager.usecases.downloadstation

import com.daldetro.synomanager.entity.TorrentSearchSettings
import com.daldetro.synomanager.repository.PreferencesStorage
import com.daldetro.synomanager.usecases.UseCase

import io.reactivex.Scheduler
import io.reactivex.Single

class GetTorrentSearchSettings(
  private val preferencesStorage: PreferencesStorage
) : UseCase<Single<TorrentSearchSettings>> {
  override fun execute(subscribeScheduler: Scheduler, observeScheduler: Scheduler): Single<TorrentSearchSettings> {
    // Single.just reads the settings when execute is called, not when the Single is subscribed,
    // and the schedulers only govern the delivery of that value.
    return Single.just(preferencesStorage.torrentSearchSettings)
      .subscribeOn(subscribeScheduler)
      .observeOn(observeScheduler)
  }
}
