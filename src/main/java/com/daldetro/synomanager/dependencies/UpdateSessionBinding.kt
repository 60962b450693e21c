package com.daldetro.synomanager.dependencies

import com.github.salomonbrys.kodein.KodeinAwareBase
import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.daldetro.synomanager.usecases.auth.UpdateSession

/**
 * Builds UpdateSession from PreferencesStorage and Session, in the order its constructor takes
 * them.
 */
internal object UpdateSessionBinding : (NoArgBindingKodein) -> UpdateSession {
    override fun invoke(receiver: NoArgBindingKodein): UpdateSession {
        // The cast throws ClassCastException if the receiver does not extend KodeinAwareBase.
        val base = receiver as KodeinAwareBase
        return UpdateSession(
                base.kodein.Instance(UpdateSessionPreferencesStorageToken(), null),
                base.kodein.Instance(UpdateSessionSessionToken(), null)
        )
    }
}
