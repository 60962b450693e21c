/*
 * Builds a GetSystemUsage use case for Kodein from the untagged CoreApi instance in the same
 * container.
 */
package com.daldetro.synomanager.dependencies

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.daldetro.synomanager.usecases.devicemonitor.GetSystemUsage

@Suppress("ClassName")
private object GetSystemUsageBinding : (NoArgBindingKodein) -> GetSystemUsage {
    override fun invoke(binding: NoArgBindingKodein): GetSystemUsage {
        // CoreApi is resolved only when this function runs.
        val coreApi = binding.kodein.Instance(CoreApiToken(), null)
        return GetSystemUsage(coreApi)
    }
}
