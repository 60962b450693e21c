package com.daldetro.synomanager.dependencies

import com.github.salomonbrys.kodein.KodeinAwareBase
import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.daldetro.synomanager.usecases.auth.ClearSession

/**
 * Builds ClearSession from the same untagged PreferencesStorage and Session bindings that
 * UpdateSession reads.
 */
internal object ClearSessionBinding : (NoArgBindingKodein) -> ClearSession {
    override fun invoke(receiver: NoArgBindingKodein): ClearSession {
        // Gives both lookups below a single kodein reference.
        val base = receiver as KodeinAwareBase
        return ClearSession(
                base.kodein.Instance(ClearSessionPreferencesStorageToken(), null),
                base.kodein.Instance(ClearSessionSessionToken(), null)
        )
    }
}
