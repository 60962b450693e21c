/*
 * Builds a GetConnections use case for Kodein, handing it the untagged ConnectionsStorage found in
 * the container.
 */
package com.daldetro.synomanager.dependencies

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.daldetro.synomanager.usecases.connections.GetConnections

@Suppress("ClassName")
private object GetConnectionsBinding : (NoArgBindingKodein) -> GetConnections {
    override fun invoke(binding: NoArgBindingKodein): GetConnections {
        // The storage is resolved only when this function runs, not when the object is created.
        val connectionsStorage = binding.kodein.Instance(ConnectionsStorageToken(), null)
        return GetConnections(connectionsStorage)
    }
}
