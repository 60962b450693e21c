/*
 * Captures ResolveHostUrl as a TypeReference generic argument, giving Kodein a runtime key for
 * that type.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.daldetro.synomanager.dependencies

import com.github.salomonbrys.kodein.TypeReference
import com.daldetro.synomanager.usecases.connections.ResolveHostUrl

class ResolveHostUrlTypeRef : TypeReference<ResolveHostUrl>()
