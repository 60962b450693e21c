package com.daldetro.synomanager.network.apiparams

/**
 * default parameters for Synology Download Station Info Api
 */
data class DownloadStationInfoParams(
        override val api: String = "SYNO.DownloadStation.Info",
        override val version: Int = 1
) : ApiParams()
