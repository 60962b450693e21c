@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.daldetro.synomanager.dependencies

import com.github.salomonbrys.kodein.TypeReference
import com.daldetro.synomanager.usecases.auth.ClearSession

// Keeps the generic type so Kodein can look up the ClearSession binding.
@Suppress("ClassName")
class ClearSessionToken: TypeReference<ClearSession>()
