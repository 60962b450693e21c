/*
 * Function object passed to Kodein that constructs a new RefreshTask each time it is invoked.
 */
package com.daldetro.synomanager.dependencies

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.github.salomonbrys.kodein.instance
import com.daldetro.synomanager.usecases.downloadstation.RefreshTask

internal object RefreshTaskBinding : (NoArgBindingKodein) -> RefreshTask {
    /**
     * instance() takes its type from the RefreshTask constructor parameter it fills, so a missing
     * binding for that type fails here.
     */
    override fun invoke(kodein: NoArgBindingKodein) = RefreshTask(
            kodein.instance())
}
