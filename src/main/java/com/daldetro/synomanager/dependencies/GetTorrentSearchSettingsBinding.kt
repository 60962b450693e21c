/*
 * Builds a GetTorrentSearchSettings use case for Kodein from the untagged PreferencesStorage
 * instance in the same container.
 */
package com.daldetro.synomanager.dependencies

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.daldetro.synomanager.usecases.downloadstation.GetTorrentSearchSettings

@Suppress("ClassName")
private object GetTorrentSearchSettingsBinding : (NoArgBindingKodein) -> GetTorrentSearchSettings {
    override fun invoke(binding: NoArgBindingKodein): GetTorrentSearchSettings {
        // The storage is resolved only when this function runs, via its type token.
        val preferencesStorage = binding.kodein.Instance(PreferencesStorageToken(), null)
        return GetTorrentSearchSettings(preferencesStorage)
    }
}
