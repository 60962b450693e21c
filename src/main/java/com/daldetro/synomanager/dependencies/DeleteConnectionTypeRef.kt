/*
 * Gives DeleteConnection a TypeReference key, whose generic argument Kodein uses when binding or
 * looking up that type.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.daldetro.synomanager.dependencies

import com.github.salomonbrys.kodein.TypeReference
import com.daldetro.synomanager.usecases.connections.DeleteConnection

class DeleteConnectionTypeRef : TypeReference<DeleteConnection>()
