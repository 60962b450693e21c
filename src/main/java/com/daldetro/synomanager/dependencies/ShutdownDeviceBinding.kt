package com.daldetro.synomanager.dependencies

import com.github.salomonbrys.kodein.KodeinAwareBase
import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.daldetro.synomanager.usecases.devicemonitor.ShutdownDevice

/**
 * Builds ShutdownDevice from the container, resolving CoreApi first and then ClearSession, in the
 * order the constructor takes them.
 */
internal object ShutdownDeviceBinding : (NoArgBindingKodein) -> ShutdownDevice {
    override fun invoke(receiver: NoArgBindingKodein): ShutdownDevice {
        // The receiver is cast to KodeinAwareBase to reach its kodein; any other receiver type
        // throws ClassCastException.
        val base = receiver as KodeinAwareBase
        return ShutdownDevice(
                base.kodein.Instance(ShutdownDeviceCoreApiToken(), null),
                base.kodein.Instance(ShutdownDeviceClearSessionToken(), null)
        )
    }
}
