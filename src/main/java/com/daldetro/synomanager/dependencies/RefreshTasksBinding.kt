/*
 * Produces a RefreshTasks use case around the DownloadStationApi found in the Kodein container.
 */
package com.daldetro.synomanager.dependencies

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.daldetro.synomanager.usecases.downloadstation.RefreshTasks

internal object RefreshTasksBinding : (NoArgBindingKodein) -> RefreshTasks {
    override fun invoke(receiver: NoArgBindingKodein): RefreshTasks {
        // The null tag means only an untagged DownloadStationApi binding matches.
        return RefreshTasks(
                receiver.kodein.Instance(RefreshTasksDownloadStationApiToken(), null)
        )
    }
}
