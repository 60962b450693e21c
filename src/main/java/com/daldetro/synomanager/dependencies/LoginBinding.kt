package com.daldetro.synomanager.dependencies

import com.github.salomonbrys.kodein.KodeinAwareBase
import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.daldetro.synomanager.usecases.auth.Login

/**
 * Builds Login from five dependencies; argument order must match the Login constructor exactly.
 */
internal object LoginBinding : (NoArgBindingKodein) -> Login {
    override fun invoke(receiver: NoArgBindingKodein): Login {
        // ResolveHostUrl and UpdateSession are resolved through their own bindings, so their
        // dependencies must be bound too.
        val base = receiver as KodeinAwareBase
        return Login(
                base.kodein.Instance(LoginAuthApiToken(), null),
                base.kodein.Instance(LoginResolveHostUrlToken(), null),
                base.kodein.Instance(LoginUpdateSessionToken(), null),
                base.kodein.Instance(LoginSessionToken(), null),
                base.kodein.Instance(LoginAnalyticsServiceToken(), null)
        )
    }
}
