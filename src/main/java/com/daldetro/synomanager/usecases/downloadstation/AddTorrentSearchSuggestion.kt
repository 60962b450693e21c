package com.daldetro.synomanager.usecases.downloadstation

import com.daldetro.synomanager.repository.PreferencesStorage
import com.daldetro.synomanager.usecases.UseCaseParameterized

import io.reactivex.Completable
import io.reactivex.Scheduler
import io.reactivex.Single

class AddTorrentSearchSuggestion(
  private val preferencesStorage: PreferencesStorage
) : UseCaseParameterized<String, Completable> {

  override fun execute(params: String, subscribeScheduler: Scheduler, observeScheduler: Scheduler): Completable {
    // The settings are read once when execute is called, not on subscribe; the save runs on
    // subscribeScheduler.
    return Single.just(preferencesStorage.torrentSearchSettings)
      .doOnSuccess {
        // Move the query to the end of the suggestion list
        it.suggestions.remove(params)
        it.suggestions.add(params)
      }
      .flatMapCompletable(preferencesStorage::putTorrentSearchSettings)
      .subscribeOn(subscribeScheduler)
      .observeOn(observeScheduler)
  }
}
