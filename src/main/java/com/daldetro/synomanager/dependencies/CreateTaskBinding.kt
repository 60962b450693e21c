/*
 * No-argument Kodein binding that builds a new CreateTask on each call, filling its three
 * constructor arguments from the container.
 */
package com.daldetro.synomanager.dependencies

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.github.salomonbrys.kodein.instance
import com.daldetro.synomanager.usecases.downloadstation.CreateTask

internal object CreateTaskBinding : (NoArgBindingKodein) -> CreateTask {
    /**
     * Each instance() call infers its type from the constructor parameter it fills, so every one
     * of those types must already be bound.
     */
    override fun invoke(kodein: NoArgBindingKodein) = CreateTask(
            kodein.instance(),
            kodein.instance(),
            kodein.instance())
}
