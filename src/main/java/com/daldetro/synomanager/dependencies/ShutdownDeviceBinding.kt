/*
 * Builds a ShutdownDevice from the container's CoreApi and its ClearSession use case, looked up in
 * that order.
 */
package com.daldetro.synomanager.dependencies

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.daldetro.synomanager.usecases.devicemonitor.ShutdownDevice

internal object ShutdownDeviceBinding : (NoArgBindingKodein) -> ShutdownDevice {
    override fun invoke(receiver: NoArgBindingKodein): ShutdownDevice {
        // Swapping these arguments fails type checking, since each token fixes the type its lookup
        // returns.
        return ShutdownDevice(
                receiver.kodein.Instance(ShutdownDeviceCoreApiToken(), null),
                receiver.kodein.Instance(ShutdownDeviceClearSessionToken(), null)
        )
    }
}
