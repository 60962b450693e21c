/*
 * Builds a ClearTorrentSearchSuggestions use case for Kodein from the untagged PreferencesStorage
 * instance in the same container.
 */
package com.daldetro.synomanager.dependencies

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.daldetro.synomanager.usecases.downloadstation.ClearTorrentSearchSuggestions

@Suppress("ClassName")
private object ClearTorrentSearchSuggestionsBinding : (NoArgBindingKodein) -> ClearTorrentSearchSuggestions {
    override fun invoke(binding: NoArgBindingKodein): ClearTorrentSearchSuggestions {
        // The storage is resolved only when this function runs, so the use case gets whatever that
        // binding supplies.
        val preferencesStorage = binding.kodein.Instance(PreferencesStorageToken(), null)
        return ClearTorrentSearchSuggestions(preferencesStorage)
    }
}
