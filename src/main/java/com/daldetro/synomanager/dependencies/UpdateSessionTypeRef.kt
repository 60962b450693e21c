/*
 * Captures UpdateSession as a TypeReference generic argument so Kodein can key bindings and
 * lookups on it.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.daldetro.synomanager.dependencies

import com.github.salomonbrys.kodein.TypeReference
import com.daldetro.synomanager.usecases.auth.UpdateSession

class UpdateSessionTypeRef : TypeReference<UpdateSession>()
