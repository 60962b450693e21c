/*
 * Models a storage-status JSON reply that Gson fills by matching field names, holding one list of
 * disk entries and one list of volume entries.
 */
package com.daldetro.synomanager.entity.response

import com.google.gson.annotations.SerializedName

data class StorageInfoResponse(
        val hddInfo: List<HddInfo>,
        val volInfo: List<VolInfo>
) {
    /**
     * Capacity stays text, while the order, slot and temperature fields are Int, so Gson rejects a
     * non-numeric value there.
     */
    data class HddInfo(
            val capacity: String,
            @SerializedName("diskPath") val diskPath: String,
            @SerializedName("diskType") val diskType: String,
            val diskno: String,
            val eboxOrder: Int,
            val model: String,
            val order: Int,
            val overviewStatus: String,
            @SerializedName("pciSlot") val pciSlot: Int,
            @SerializedName("portType") val portType: String,
            val status: String,
            val temp: Int,
            val volume: String
    )

    /**
     * Sizes and inode counts arrive as strings and must be parsed before any arithmetic, such as
     * usedSize over totalSize.
     */
    data class VolInfo(
            val desc: String,
            val inodeFree: String,
            val inodeTotal: String,
            val name: String,
            val status: String,
            val totalSize: String,
            val usedSize: String,
            val volume: String
    )
}
