/*
 * Mutable holder of two flags: schedule enabled and eMule enabled.
 */
package com.daldetro.synomanager.entity

data class DownloadStationSchedule(
    var enabled: Boolean,
    var emuleEnabled: Boolean
)
