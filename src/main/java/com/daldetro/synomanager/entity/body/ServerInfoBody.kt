/*
 * Request body for Gson serialization, where serverId is written under the key "serverID" and the
 * defaults pick dsm_https, version 1 and stopping on success.
 */
package com.daldetro.synomanager.entity.body

import com.google.gson.annotations.SerializedName

data class ServerInfoBody(
    @SerializedName("serverID") val serverId: String,
    val command: Command,
    val id: Id = Id.DSM_HTTPS,
    val stopWhenError: Boolean = false,
    val stopWhenSuccess: Boolean = true,
    val version: Int = 1
) {
    /**
     * Gson writes each constant as its annotated lowercase name.
     */
    enum class Id {
        @SerializedName("dsm") DSM,
        @SerializedName("dsm_https") DSM_HTTPS
    }
    /**
     * Selects which server call the body asks for.
     */
    enum class Command {
        @SerializedName("request_tunnel") REQUEST_TUNNEL,
        @SerializedName("get_server_info") GET_SERVER_INFO
    }
}
