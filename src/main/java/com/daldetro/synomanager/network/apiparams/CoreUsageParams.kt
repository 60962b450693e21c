package com.daldetro.synomanager.network.apiparams

/**
 * default parameters for Synology Core System Utilization Api
 */
data class CoreUsageParams(
        override val api: String = "SYNO.Core.System.Utilization",
        override val version: Int = 1
) : ApiParams()
