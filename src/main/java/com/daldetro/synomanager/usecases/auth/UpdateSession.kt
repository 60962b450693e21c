/*
 * Copies expiresAt, authorization and connection from the given Session onto the shared injected
 * instance, so its holders see the new values, then persists that instance.
 */
package com.daldetro.synomanager.usecases.auth

import com.daldetro.synomanager.entity.Session
import com.daldetro.synomanager.repository.PreferencesStorage
import com.daldetro.synomanager.usecases.UseCaseParameterized
import io.reactivex.Completable
import io.reactivex.Scheduler

class UpdateSession(
    private val preferencesStorage: PreferencesStorage,
    private val session: Session
) : UseCaseParameterized<Session, Completable> {

  override fun execute(params: Session, subscribeScheduler: Scheduler, observeScheduler: Scheduler): Completable {
    // These fields are set as soon as execute runs, before subscription; other Session fields keep
    // their values.
    session.expiresAt = params.expiresAt
    session.authorization = params.authorization
    session.connection = params.connection

    return preferencesStorage.putSession(session)
        .subscribeOn(subscribeScheduler)
        .observeOn(observeScheduler)
  }

}
