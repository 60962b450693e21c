/*
 * Function object passed to Kodein that constructs a new ResumeTasks each time it is invoked.
 */
package com.daldetro.synomanager.dependencies

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.github.salomonbrys.kodein.instance
import com.daldetro.synomanager.usecases.downloadstation.ResumeTasks

internal object ResumeTasksBinding : (NoArgBindingKodein) -> ResumeTasks {
    /**
     * The dependency's type is inferred from the ResumeTasks constructor parameter it fills, so
     * that type must be bound.
     */
    override fun invoke(kodein: NoArgBindingKodein) = ResumeTasks(
            kodein.instance())
}
