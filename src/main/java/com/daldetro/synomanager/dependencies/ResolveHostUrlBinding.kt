/*
 * Builds a ResolveHostUrl from the container's HostUrl entity and PingApi, fetched through their
 * dedicated type tokens.
 */
package com.daldetro.synomanager.dependencies

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.daldetro.synomanager.usecases.connections.ResolveHostUrl

internal object ResolveHostUrlBinding : (NoArgBindingKodein) -> ResolveHostUrl {
    override fun invoke(receiver: NoArgBindingKodein): ResolveHostUrl {
        // HostUrl comes first, then PingApi, matching ResolveHostUrl's constructor order.
        return ResolveHostUrl(
                receiver.kodein.Instance(ResolveHostUrlHostUrlToken(), null),
                receiver.kodein.Instance(ResolveHostUrlPingApiToken(), null)
        )
    }
}
