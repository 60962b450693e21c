/*
 * Builds a GetStorageInfo use case for Kodein from the untagged CoreApi instance in the same
 * container.
 */
package com.daldetro.synomanager.dependencies

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.daldetro.synomanager.usecases.devicemonitor.GetStorageInfo

@Suppress("ClassName")
private object GetStorageInfoBinding : (NoArgBindingKodein) -> GetStorageInfo {
    override fun invoke(binding: NoArgBindingKodein): GetStorageInfo {
        // CoreApi is resolved only when this function runs.
        val coreApi = binding.kodein.Instance(CoreApiToken(), null)
        return GetStorageInfo(coreApi)
    }
}
