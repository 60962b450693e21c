package com.daldetro.synomanager.network.apiparams

/**
 * default parameters for Synology Download Station Task Api
 */
data class DownloadStationTaskParams(
        override val api: String = "SYNO.DownloadStation.Task",
        override val version: Int = 1
) : ApiParams()
