/*
 * Function object passed to Kodein that constructs a new DeleteTasks each time it is invoked.
 */
package com.daldetro.synomanager.dependencies

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.github.salomonbrys.kodein.instance
import com.daldetro.synomanager.usecases.downloadstation.DeleteTasks

internal object DeleteTasksBinding : (NoArgBindingKodein) -> DeleteTasks {
    /**
     * The dependency's type is inferred from the DeleteTasks constructor parameter it fills, so
     * that type must be bound in the container.
     */
    override fun invoke(kodein: NoArgBindingKodein) = DeleteTasks(
            kodein.instance())
}
