package com.daldetro.synomanager.network.apiparams

/**
 * default parameters for Synology Auth Api
 */
data class AuthParams(
        override val api: String = "SYNO.API.Auth",
        override val version: Int = 3
) : ApiParams()
