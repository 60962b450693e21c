/*
 * Keeps DownloadStationApi as a runtime type argument of TypeReference so RefreshTasksBinding can
 * ask Kodein for it by type.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.daldetro.synomanager.dependencies

import com.github.salomonbrys.kodein.TypeReference
import com.daldetro.synomanager.repository.DownloadStationApi

class RefreshTasksDownloadStationApiToken : TypeReference<DownloadStationApi>()
