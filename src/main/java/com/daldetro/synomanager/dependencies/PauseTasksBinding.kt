/*
 * Function object passed to Kodein that constructs a new PauseTasks each time it is invoked.
 */
package com.daldetro.synomanager.dependencies

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.github.salomonbrys.kodein.instance
import com.daldetro.synomanager.usecases.downloadstation.PauseTasks

internal object PauseTasksBinding : (NoArgBindingKodein) -> PauseTasks {
    /**
     * The dependency's type is inferred from the PauseTasks constructor parameter it fills, so
     * that type must be bound.
     */
    override fun invoke(kodein: NoArgBindingKodein) = PauseTasks(
            kodein.instance())
}
