/*
 * Produces a DeleteConnection wired with the ConnectionsStorage that Kodein holds under no tag.
 */
package com.daldetro.synomanager.dependencies

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.daldetro.synomanager.usecases.connections.DeleteConnection

/**
 * Shaped as a function from the binding receiver to the use case, so it can serve as a Kodein
 * factory lambda.
 */
internal object DeleteConnectionBinding : (NoArgBindingKodein) -> DeleteConnection {
    override fun invoke(receiver: NoArgBindingKodein): DeleteConnection {
        return DeleteConnection(
                receiver.kodein.Instance(DeleteConnectionConnectionsStorageToken(), null)
        )
    }
}
