/*
 * Mutable holder of download and upload limits per protocol, the eMule and unzip switches, and
 * optional default destination folders.
 */
package com.daldetro.synomanager.entity

data class DownloadStationConfig(
    var btMaxDownload: Int,
    var btMaxUpload: Int,
    var emuleEnabled: Boolean,
    var emuleMaxDownload: Int,
    var emuleMaxUpload: Int,
    var httpMaxDownload: Int,
    var nzbMaxDownload: Int,
    var unzipServiceEnabled: Boolean,
    var defaultDestination: String?,
    var emuleDefaultDestination: String?
)
