/*
 * Carries the Session type past erasure so ClearSessionBinding can request a Session from Kodein.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.daldetro.synomanager.dependencies

import com.github.salomonbrys.kodein.TypeReference
import com.daldetro.synomanager.entity.Session

class ClearSessionSessionToken : TypeReference<Session>()
