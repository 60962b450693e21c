/*
 * Builds a ClearSession by fetching a PreferencesStorage and a Session from the Kodein container.
 */
package com.daldetro.synomanager.dependencies

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.daldetro.synomanager.usecases.auth.ClearSession

internal object ClearSessionBinding : (NoArgBindingKodein) -> ClearSession {
    override fun invoke(receiver: NoArgBindingKodein): ClearSession {
        // Argument order must match ClearSession's constructor, and a null tag selects only the
        // untagged binding of each type.
        return ClearSession(
                receiver.kodein.Instance(ClearSessionPreferencesStorageToken(), null),
                receiver.kodein.Instance(ClearSessionSessionToken(), null)
        )
    }
}
