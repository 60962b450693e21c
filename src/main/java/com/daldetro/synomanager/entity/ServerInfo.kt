/*
 * Immutable result with an optional nested relay IP and port, plus nullable error text and error
 * number.
 */
package com.daldetro.synomanager.entity

data class ServerInfo(
    val service: Service?,
    val errinfo: String?,
    val errno: Int?
) {
    data class Service(
        val relayIp: String?,
        val relayPort: Int?
    )
}
