/*
 * Function object passed to Kodein that constructs a new SetConfig each time it is invoked.
 */
package com.daldetro.synomanager.dependencies

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.github.salomonbrys.kodein.instance
import com.daldetro.synomanager.usecases.downloadstation.SetConfig

internal object SetConfigBinding : (NoArgBindingKodein) -> SetConfig {
    /**
     * instance() takes its type from the SetConfig constructor parameter it fills, so lookup fails
     * if that type is not bound.
     */
    override fun invoke(kodein: NoArgBindingKodein) = SetConfig(
            kodein.instance())
}
