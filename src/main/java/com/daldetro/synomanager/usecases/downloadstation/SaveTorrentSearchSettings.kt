/*
 * Updates the stored torrent search settings with a new sort field and direction, keeping every
 * other setting as it was.
 */
package com.daldetro.synomanager.usecases.downloadstation

import com.daldetro.synomanager.entity.TorrentSearchSettings
import com.daldetro.synomanager.repository.PreferencesStorage
import com.daldetro.synomanager.usecases.UseCaseParameterized
import io.reactivex.Completable
import io.reactivex.Scheduler

class SaveTorrentSearchSettings constructor(private val preferencesStorage: PreferencesStorage) :
  UseCaseParameterized<SaveTorrentSearchSettings.Params, Completable> {

  /**
   * Holds only the two sort values that this use case can change.
   */
  data class Params(
    val sortBy: TorrentSearchSettings.SortBy,
    val sortDirection: TorrentSearchSettings.SortDirection
  )

  override fun execute(
    params: Params,
    subscribeScheduler: Scheduler,
    observeScheduler: Scheduler
  ): Completable {
    /**
     * The current settings are read when execute is called, not on subscription, and copied with
     * only the sort fields replaced; the write is subscribed on subscribeScheduler and reports on
     * observeScheduler.
     */
    return preferencesStorage.putTorrentSearchSettings(
      preferencesStorage.torrentSearchSettings
        .copy(
          sortBy = params.sortBy,
          sortDirection = params.sortDirection
        )
    )
      .subscribeOn(subscribeScheduler)
      .observeOn(observeScheduler)
  }
}
