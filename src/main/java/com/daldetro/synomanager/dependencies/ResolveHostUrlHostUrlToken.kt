/*
 * Type token naming the HostUrl entity, the first argument ResolveHostUrlBinding resolves.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.daldetro.synomanager.dependencies

import com.github.salomonbrys.kodein.TypeReference
import com.daldetro.synomanager.entity.HostUrl

class ResolveHostUrlHostUrlToken : TypeReference<HostUrl>()
