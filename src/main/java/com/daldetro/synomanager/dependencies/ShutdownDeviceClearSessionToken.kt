/*
 * Type token naming ClearSession, so ShutdownDevice receives whatever ClearSession the container
 * binds.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.daldetro.synomanager.dependencies

import com.github.salomonbrys.kodein.TypeReference
import com.daldetro.synomanager.usecases.auth.ClearSession

class ShutdownDeviceClearSessionToken : TypeReference<ClearSession>()
