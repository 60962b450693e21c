package com.daldetro.synomanager.repository

import com.daldetro.synomanager.entity.Connection

import io.reactivex.Completable
import io.reactivex.Single

/**
 * Persistence contract for saved connections; every operation is deferred until subscribed, so
 * nothing touches storage when a call merely returns.
 */
interface ConnectionsStorage {

    /**
     * Gets list of connections
     *
     * @return list of connections
     */
    fun selectConnections(): Single<List<Connection>>

    /**
     * Inserts a new connection to the storage
     *
     * @param connection to insert
     */
    fun insertConnection(connection: Connection): Completable

    /**
     * Updates a connection in the storage.
     *
     * @param connection to update
     */
    fun updateConnection(connection: Connection): Completable

    /**
     * Removes the connection from the storage.
     *
     * @param connection to remove from storage
     */
    fun deleteConnection(connection: Connection): Completable
}
