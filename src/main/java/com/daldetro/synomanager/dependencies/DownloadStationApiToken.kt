@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.daldetro.synomanager.dependencies

import com.github.salomonbrys.kodein.TypeReference
import com.daldetro.synomanager.repository.DownloadStationApi

// Keeps the generic type so Kodein can look up the DownloadStationApi binding.
@Suppress("ClassName")
class DownloadStationApiToken: TypeReference<DownloadStationApi>()
