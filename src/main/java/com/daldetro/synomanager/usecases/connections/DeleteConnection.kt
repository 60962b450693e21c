/*
 * Deletes a stored connection. The storage call's Completable does its work on the subscribe
 * scheduler and reports completion or an error on the observe scheduler.
 */
package com.daldetro.synomanager.usecases.connections

import com.daldetro.synomanager.entity.Connection
import com.daldetro.synomanager.repository.ConnectionsStorage
import com.daldetro.synomanager.usecases.UseCaseParameterized
import io.reactivex.Completable
import io.reactivex.Scheduler

class DeleteConnection(private val connectionsStorage: ConnectionsStorage) : UseCaseParameterized<Connection, Completable> {
    override fun execute(params: Connection, subscribeScheduler: Scheduler, observeScheduler: Scheduler): Completable {
        // Nothing is deleted until the returned Completable is subscribed.
        return connectionsStorage.deleteConnection(params)
            .subscribeOn(subscribeScheduler)
            .observeOn(observeScheduler)
    }
}
