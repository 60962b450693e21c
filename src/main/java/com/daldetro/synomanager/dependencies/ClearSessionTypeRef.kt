/*
 * Subclassing TypeReference fixes ClearSession as its generic argument, giving Kodein a runtime
 * key for that type.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.daldetro.synomanager.dependencies

import com.github.salomonbrys.kodein.TypeReference
import com.daldetro.synomanager.usecases.auth.ClearSession

class ClearSessionTypeRef : TypeReference<ClearSession>()
