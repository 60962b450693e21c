/*
 * Captures PreferencesStorage as TypeReference's type argument, and the suppressions let this
 * public class extend it despite visibility rules.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.daldetro.synomanager.dependencies

import com.github.salomonbrys.kodein.TypeReference
import com.daldetro.synomanager.repository.PreferencesStorage

class SaveAppSettingsPreferencesStorageToken : TypeReference<PreferencesStorage>()
