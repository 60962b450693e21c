package com.daldetro.synomanager.repository

import com.daldetro.synomanager.entity.Connection

import io.objectbox.Box
import io.reactivex.Completable
import io.reactivex.Single

import timber.log.Timber

/**
 * ObjectBox implementation; each operation runs synchronously on the subscribing thread inside
 * fromCallable, so callers pick the scheduler.
 */
class ConnectionsStorageBox(private val box: Box<Connection>) : ConnectionsStorage {

    /**
     * Gets stored connections
     *
     * @return stored connections
     */
    override fun selectConnections(): Single<List<Connection>> = Single.fromCallable {
        // Reads every stored connection in one call; an empty box yields an empty list, not an
        // error.
        box.all
    }

    /**
     * Inserts a connection.
     *
     * @param connection connection to store
     */
    override fun insertConnection(connection: Connection): Completable = Completable.fromCallable {
        Timber.d("Insert: $connection")
        // ObjectBox put both inserts and overwrites by id, so insert and update share the same
        // call.
        box.put(connection)
    }

    /**
     * Updates current connection.
     *
     * @param connection connection to store
     */
    override fun updateConnection(connection: Connection): Completable = Completable.fromCallable {
        Timber.d("Update: $connection")
        // Same put as insert; the connection's id decides which stored entry is overwritten.
        box.put(connection)
    }

    /**
     * Removes current connection from storage.
     *
     * @param connection to delete
     */
    override fun deleteConnection(connection: Connection): Completable = Completable.fromCallable {
        Timber.d("Delete: $connection")
        // Removal is by the connection's id, so the passed object must carry the id it was stored
        // with.
        box.remove(connection)
    }
}
