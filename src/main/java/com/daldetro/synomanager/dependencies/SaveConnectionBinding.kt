package com.daldetro.synomanager.dependencies

import com.github.salomonbrys.kodein.KodeinAwareBase
import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.daldetro.synomanager.usecases.connections.SaveConnection

/**
 * Builds SaveConnection from the untagged ConnectionsStorage in the receiver's kodein container.
 */
internal object SaveConnectionBinding : (NoArgBindingKodein) -> SaveConnection {
    override fun invoke(receiver: NoArgBindingKodein): SaveConnection {
        // The receiver must be a KodeinAwareBase; otherwise the cast throws before any lookup.
        return SaveConnection(
                (receiver as KodeinAwareBase).kodein.Instance(SaveConnectionConnectionsStorageToken(), null)
        )
    }
}
