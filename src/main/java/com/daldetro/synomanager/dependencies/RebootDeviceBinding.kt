/*
 * Builds a RebootDevice use case for Kodein from two untagged instances, CoreApi and ClearSession.
 */
package com.daldetro.synomanager.dependencies

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.daldetro.synomanager.usecases.devicemonitor.RebootDevice

@Suppress("ClassName")
private object RebootDeviceBinding : (NoArgBindingKodein) -> RebootDevice {
    override fun invoke(binding: NoArgBindingKodein): RebootDevice {
        val coreApi = binding.kodein.Instance(CoreApiToken(), null)
        // ClearSession is also taken from the container through its own token, then passed second
        // to the constructor.
        val clearSession = binding.kodein.Instance(ClearSessionToken(), null)
        return RebootDevice(coreApi, clearSession)
    }
}
