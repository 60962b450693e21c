/*
 * Empties the saved torrent search suggestions while keeping the other torrent search settings.
 */
package com.daldetro.synomanager.usecases.downloadstation

import com.daldetro.synomanager.repository.PreferencesStorage
import com.daldetro.synomanager.usecases.UseCase

import io.reactivex.Completable
import io.reactivex.Scheduler

class ClearTorrentSearchSuggestions(
  private val preferencesStorage: PreferencesStorage
) : UseCase<Completable> {
  override fun execute(subscribeScheduler: Scheduler, observeScheduler: Scheduler): Completable {
    // The settings are read when execute is called, not on subscribe, and a copy with an empty
    // suggestion list is then stored.
    return preferencesStorage.putTorrentSearchSettings(preferencesStorage.torrentSearchSettings.copy(suggestions = arrayListOf()))
      .subscribeOn(subscribeScheduler)
      .observeOn(observeScheduler)
  }
}
