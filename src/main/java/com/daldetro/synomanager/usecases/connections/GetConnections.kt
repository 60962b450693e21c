/*
 * Loads all stored connections from storage as a Single. The work runs on the first scheduler, and
 * the list or an error arrives on the second.
 */
package com.daldetro.synomanager.usecases.connections

import com.daldetro.synomanager.entity.Connection
import com.daldetro.synomanager.repository.ConnectionsStorage
import com.daldetro.synomanager.usecases.UseCase
import io.reactivex.Scheduler
import io.reactivex.Single

class GetConnections(private val connectionsStorage: ConnectionsStorage) : UseCase<Single<List<Connection>>> {
    override fun execute(subscribeScheduler: Scheduler, observeScheduler: Scheduler): Single<List<Connection>> {
        return connectionsStorage.selectConnections()
            .subscribeOn(subscribeScheduler)
            .observeOn(observeScheduler)
    }
}
