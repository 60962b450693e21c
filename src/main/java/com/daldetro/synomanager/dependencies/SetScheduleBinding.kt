/*
 * Builds a SetSchedule use case for Kodein from the untagged DownloadStationApi instance in the
 * same container.
 */
package com.daldetro.synomanager.dependencies

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.daldetro.synomanager.usecases.downloadstation.SetSchedule

@Suppress("ClassName")
private object SetScheduleBinding : (NoArgBindingKodein) -> SetSchedule {
    override fun invoke(binding: NoArgBindingKodein): SetSchedule {
        // The API is resolved only when this function runs, via its type token.
        val downloadStationApi = binding.kodein.Instance(DownloadStationApiToken(), null)
        return SetSchedule(downloadStationApi)
    }
}
