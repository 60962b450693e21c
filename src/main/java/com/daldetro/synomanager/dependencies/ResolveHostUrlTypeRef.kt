package com.daldetro.synomanager.dependencies

import com.github.salomonbrys.kodein.TypeReference
import com.daldetro.synomanager.usecases.connections.ResolveHostUrl

/**
 * Captures ResolveHostUrl as a reified type token for Kodein bindings and lookups.
 */
class ResolveHostUrlTypeRef : TypeReference<ResolveHostUrl>()
