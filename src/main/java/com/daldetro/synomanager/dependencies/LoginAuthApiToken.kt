/*
 * Type token naming AuthApi, the first dependency LoginBinding fetches when building Login.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.daldetro.synomanager.dependencies

import com.github.salomonbrys.kodein.TypeReference
import com.daldetro.synomanager.repository.AuthApi

class LoginAuthApiToken : TypeReference<AuthApi>()
