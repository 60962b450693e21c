/*
 * Builds a SaveTorrentSearchSettings use case for Kodein from the untagged PreferencesStorage
 * instance in the same container.
 */
package com.daldetro.synomanager.dependencies

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.daldetro.synomanager.usecases.downloadstation.SaveTorrentSearchSettings

@Suppress("ClassName")
private object SaveTorrentSearchSettingsBinding : (NoArgBindingKodein) -> SaveTorrentSearchSettings {
    override fun invoke(binding: NoArgBindingKodein): SaveTorrentSearchSettings {
        // The storage is resolved only when this function runs, via its type token.
        val preferencesStorage = binding.kodein.Instance(PreferencesStorageToken(), null)
        return SaveTorrentSearchSettings(preferencesStorage)
    }
}
