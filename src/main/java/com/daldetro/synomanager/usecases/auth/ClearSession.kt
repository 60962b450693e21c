/*
 * Empties the shared Session in memory, then saves it so storage matches.
 */
package com.daldetro.synomanager.usecases.auth

import com.daldetro.synomanager.entity.Session
import com.daldetro.synomanager.repository.PreferencesStorage
import com.daldetro.synomanager.usecases.UseCase
import io.reactivex.Completable
import io.reactivex.Scheduler

class ClearSession(
    private val preferencesStorage: PreferencesStorage,
    private val session: Session
) : UseCase<Completable> {

  override fun execute(subscribeScheduler: Scheduler, observeScheduler: Scheduler): Completable {
    // andThen makes the save wait until clear() has run, so the cleared state is what gets
    // written.
    return Completable.fromCallable { session.clear() }
        .andThen(preferencesStorage.putSession(session))
        .subscribeOn(subscribeScheduler)
        .observeOn(observeScheduler)
  }

}
