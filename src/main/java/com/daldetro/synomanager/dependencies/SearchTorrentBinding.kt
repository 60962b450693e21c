/*
 * Builds a SearchTorrent use case for Kodein from the untagged DownloadStationApi and
 * PreferencesStorage instances.
 */
package com.daldetro.synomanager.dependencies

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.daldetro.synomanager.usecases.downloadstation.SearchTorrent

@Suppress("ClassName")
private object SearchTorrentBinding : (NoArgBindingKodein) -> SearchTorrent {
    override fun invoke(binding: NoArgBindingKodein): SearchTorrent {
        val downloadStationApi = binding.kodein.Instance(DownloadStationApiToken(), null)
        // Both lookups happen only when this function runs; the constructor takes the API first,
        // then the preferences storage.
        val preferencesStorage = binding.kodein.Instance(PreferencesStorageToken(), null)
        return SearchTorrent(downloadStationApi, preferencesStorage)
    }
}
