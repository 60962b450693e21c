@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.daldetro.synomanager.dependencies

import com.github.salomonbrys.kodein.TypeReference
import com.daldetro.synomanager.repository.PreferencesStorage

// Keeps the generic type so Kodein can look up the PreferencesStorage binding.
@Suppress("ClassName")
class PreferencesStorageToken: TypeReference<PreferencesStorage>()
