/*
 * Produces a GetAppSettings backed by the PreferencesStorage resolved from Kodein.
 */
package com.daldetro.synomanager.dependencies

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.daldetro.synomanager.usecases.app.GetAppSettings

internal object GetAppSettingsBinding : (NoArgBindingKodein) -> GetAppSettings {
    /**
     * Resolves on each call; whether the storage instance is shared depends on how Kodein binds
     * PreferencesStorage.
     */
    override fun invoke(receiver: NoArgBindingKodein): GetAppSettings {
        return GetAppSettings(
                receiver.kodein.Instance(GetAppSettingsPreferencesStorageToken(), null)
        )
    }
}
