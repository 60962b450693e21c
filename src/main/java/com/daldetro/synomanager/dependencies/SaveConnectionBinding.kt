/*
 * Produces a SaveConnection over the ConnectionsStorage the container holds untagged.
 */
package com.daldetro.synomanager.dependencies

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.daldetro.synomanager.usecases.connections.SaveConnection

internal object SaveConnectionBinding : (NoArgBindingKodein) -> SaveConnection {
    override fun invoke(receiver: NoArgBindingKodein): SaveConnection {
        // Resolves the same ConnectionsStorage binding that DeleteConnectionBinding also resolves.
        return SaveConnection(
                receiver.kodein.Instance(SaveConnectionConnectionsStorageToken(), null)
        )
    }
}
