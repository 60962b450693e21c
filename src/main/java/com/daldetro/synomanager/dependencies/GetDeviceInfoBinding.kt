/*
 * Builds a GetDeviceInfo use case for Kodein from the untagged CoreApi instance in the same
 * container.
 */
package com.daldetro.synomanager.dependencies

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.daldetro.synomanager.usecases.devicemonitor.GetDeviceInfo

@Suppress("ClassName")
private object GetDeviceInfoBinding : (NoArgBindingKodein) -> GetDeviceInfo {
    override fun invoke(binding: NoArgBindingKodein): GetDeviceInfo {
        // CoreApi is resolved only when this function runs.
        val coreApi = binding.kodein.Instance(CoreApiToken(), null)
        return GetDeviceInfo(coreApi)
    }
}
