package com.daldetro.synomanager.dependencies

import com.github.salomonbrys.kodein.TypeReference
import com.daldetro.synomanager.repository.ConnectionsStorage

/**
 * Type key for the ConnectionsStorage given to DeleteConnection at runtime.
 */
class DeleteConnectionConnectionsStorageToken : TypeReference<ConnectionsStorage>()
