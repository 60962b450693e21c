/*
 * Holds one immutable snapshot of a machine's hardware, firmware and clock details as a value
 * object with no behaviour of its own.
 */
package com.daldetro.synomanager.entity.response

/**
 * Only clock speed and RAM size are Int; core count, temperature, time and uptime are Strings, so
 * arithmetic on them needs parsing first.
 */
data class SystemInfoResponse(val cpuClockSpeed: Int,
                              val cpuCores: String,
                              val cpuFamily: String,
                              val cpuSeries: String,
                              val cpuVendor: String,
                              val firmwareDate: String,
                              val firmwareVer: String,
                              val model: String,
                              val ramSize: Int,
                              val serial: String,
                              val sysTemp: String,
                              val time: String,
                              val timeZone: String,
                              val timeZoneDesc: String,
                              val upTime: String)
