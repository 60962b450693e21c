/*
 * Type token naming UpdateSession, letting LoginBinding hand Login the container's
 * session-updating use case.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.daldetro.synomanager.dependencies

import com.github.salomonbrys.kodein.TypeReference
import com.daldetro.synomanager.usecases.auth.UpdateSession

class LoginUpdateSessionToken : TypeReference<UpdateSession>()
