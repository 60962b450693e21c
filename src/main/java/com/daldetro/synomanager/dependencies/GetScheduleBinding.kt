/*
 * Function object passed to Kodein that constructs a new GetSchedule each time it is invoked.
 */
package com.daldetro.synomanager.dependencies

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.github.salomonbrys.kodein.instance
import com.daldetro.synomanager.usecases.downloadstation.GetSchedule

internal object GetScheduleBinding : (NoArgBindingKodein) -> GetSchedule {
    /**
     * The resolved type is inferred from the GetSchedule constructor parameter it fills, so that
     * type must be bound.
     */
    override fun invoke(kodein: NoArgBindingKodein) = GetSchedule(
            kodein.instance())
}
