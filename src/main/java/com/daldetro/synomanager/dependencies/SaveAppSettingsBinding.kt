/*
 * Produces SaveAppSettings over the container's PreferencesStorage.
 */
package com.daldetro.synomanager.dependencies

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.daldetro.synomanager.usecases.app.SaveAppSettings

internal object SaveAppSettingsBinding : (NoArgBindingKodein) -> SaveAppSettings {
    override fun invoke(receiver: NoArgBindingKodein): SaveAppSettings {
        // This token names the same PreferencesStorage type as the GetAppSettings token, so with
        // the null tag both resolve the same binding.
        return SaveAppSettings(
                receiver.kodein.Instance(SaveAppSettingsPreferencesStorageToken(), null)
        )
    }
}
