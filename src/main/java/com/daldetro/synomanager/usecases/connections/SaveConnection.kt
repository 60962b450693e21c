/*
 * Saves a connection by choosing update or insert from its id. A non-negative id updates the
 * stored entry, and a negative id inserts a new one. Both paths use the same subscribe and observe
 * schedulers.
 */
package com.daldetro.synomanager.usecases.connections

import com.daldetro.synomanager.entity.Connection
import com.daldetro.synomanager.repository.ConnectionsStorage
import com.daldetro.synomanager.usecases.UseCaseParameterized
import io.reactivex.Completable
import io.reactivex.Scheduler

class SaveConnection(private val connectionsStorage: ConnectionsStorage) : UseCaseParameterized<Connection, Completable> {
    override fun execute(params: Connection, subscribeScheduler: Scheduler, observeScheduler: Scheduler): Completable {
        // For example, id 0 goes to updateConnection, while id -1 goes to insertConnection.
        return if (params.id >= 0) {
            connectionsStorage.updateConnection(params)
                .subscribeOn(subscribeScheduler)
                .observeOn(observeScheduler)
        } else {
            connectionsStorage.insertConnection(params)
                .subscribeOn(subscribeScheduler)
                .observeOn(observeScheduler)
        }
    }
}
