package com.daldetro.synomanager.network.apiparams

/**
 * default parameters for Synology Download Station BTSearch Api
 */
data class DownloadStationBtSearchParams(
        override val api: String = "SYNO.DownloadStation.BTSearch",
        override val version: Int = 1
) : ApiParams()
