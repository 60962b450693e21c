/*
 * Carries one snapshot of CPU and RAM usage plus incoming and outgoing network figures.
 */
package com.daldetro.synomanager.entity

data class SystemUsage(
        val cpuUsage: Int,
        val ramUsage: Int,
        val networkIncoming: Long,
        val networkOutcoming: Long
)
