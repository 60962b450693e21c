package com.daldetro.synomanager.dependencies

import com.github.salomonbrys.kodein.KodeinAwareBase
import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.daldetro.synomanager.usecases.connections.ResolveHostUrl

/**
 * Builds ResolveHostUrl from a HostUrl and a PingApi, passed in that constructor order.
 */
internal object ResolveHostUrlBinding : (NoArgBindingKodein) -> ResolveHostUrl {
    override fun invoke(receiver: NoArgBindingKodein): ResolveHostUrl {
        // Bound once so both lookups below use the same kodein container.
        val base = receiver as KodeinAwareBase
        return ResolveHostUrl(
                base.kodein.Instance(ResolveHostUrlHostUrlToken(), null),
                base.kodein.Instance(ResolveHostUrlPingApiToken(), null)
        )
    }
}
