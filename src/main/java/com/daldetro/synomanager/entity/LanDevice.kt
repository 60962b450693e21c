/*
 * Immutable record pairing a device name with its host IP and host name.
 */
package com.daldetro.synomanager.entity

data class LanDevice(
    val name: String,
    val hostIp: String,
    val hostName: String
)
