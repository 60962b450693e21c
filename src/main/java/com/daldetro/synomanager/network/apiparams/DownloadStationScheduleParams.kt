package com.daldetro.synomanager.network.apiparams

/**
 * default parameters for Synology Download Station Schedule Api
 */
data class DownloadStationScheduleParams(
        override val api: String = "SYNO.DownloadStation.Schedule",
        override val version: Int = 1
) : ApiParams()
