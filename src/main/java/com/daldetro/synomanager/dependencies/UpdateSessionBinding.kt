/*
 * Builds an UpdateSession from the container's PreferencesStorage and Session, the same pair of
 * types ClearSessionBinding resolves.
 */
package com.daldetro.synomanager.dependencies

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.daldetro.synomanager.usecases.auth.UpdateSession

internal object UpdateSessionBinding : (NoArgBindingKodein) -> UpdateSession {
    override fun invoke(receiver: NoArgBindingKodein): UpdateSession {
        // These are untagged lookups, so a tagged binding of either type is not picked up.
        return UpdateSession(
                receiver.kodein.Instance(UpdateSessionPreferencesStorageToken(), null),
                receiver.kodein.Instance(UpdateSessionSessionToken(), null)
        )
    }
}
