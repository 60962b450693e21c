package com.daldetro.synomanager.dependencies

import com.github.salomonbrys.kodein.TypeReference
import com.daldetro.synomanager.repository.DownloadStationApi

class DownloadStationApiTypeRef : TypeReference<DownloadStationApi>()
