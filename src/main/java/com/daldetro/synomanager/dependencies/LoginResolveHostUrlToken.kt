/*
 * Type token naming ResolveHostUrl, so Login receives the container's host URL resolver use case.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.daldetro.synomanager.dependencies

import com.github.salomonbrys.kodein.TypeReference
import com.daldetro.synomanager.usecases.connections.ResolveHostUrl

class LoginResolveHostUrlToken : TypeReference<ResolveHostUrl>()
