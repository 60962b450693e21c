/*
 * Assembles a Login use case from five container lookups: auth API, host URL resolver, session
 * updater, session and analytics service.
 */
package com.daldetro.synomanager.dependencies

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.daldetro.synomanager.usecases.auth.Login

internal object LoginBinding : (NoArgBindingKodein) -> Login {
    override fun invoke(receiver: NoArgBindingKodein): Login {
        // Any missing untagged binding makes Kodein throw before Login is constructed.
        return Login(
                receiver.kodein.Instance(LoginAuthApiToken(), null),
                receiver.kodein.Instance(LoginResolveHostUrlToken(), null),
                receiver.kodein.Instance(LoginUpdateSessionToken(), null),
                receiver.kodein.Instance(LoginSessionToken(), null),
                receiver.kodein.Instance(LoginAnalyticsServiceToken(), null)
        )
    }
}
