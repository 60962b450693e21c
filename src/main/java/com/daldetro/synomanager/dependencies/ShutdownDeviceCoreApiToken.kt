/*
 * Type token naming CoreApi, the first dependency ShutdownDeviceBinding resolves.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.daldetro.synomanager.dependencies

import com.github.salomonbrys.kodein.TypeReference
import com.daldetro.synomanager.repository.CoreApi

class ShutdownDeviceCoreApiToken : TypeReference<CoreApi>()
