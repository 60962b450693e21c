package com.daldetro.synomanager.network.apiparams

/**
 * default parameters for Synology Core System Api
 */
data class CoreParams(
        override val api: String = "SYNO.Core.System",
        override val version: Int = 1
) : ApiParams()
