/*
 * Function object passed to Kodein that constructs a new GetConfig each time it is invoked.
 */
package com.daldetro.synomanager.dependencies

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.github.salomonbrys.kodein.instance
import com.daldetro.synomanager.usecases.downloadstation.GetConfig

internal object GetConfigBinding : (NoArgBindingKodein) -> GetConfig {
    /**
     * instance() takes its type from the GetConfig constructor parameter it fills, so lookup fails
     * if that type is not bound.
     */
    override fun invoke(kodein: NoArgBindingKodein) = GetConfig(
            kodein.instance())
}
