/*
 * Models a download task as a Parcelable data class that Android components can pass to one
 * another. Its enums use SerializedName values to map JSON strings to constants when Gson reads
 * them. Nested classes hold the detail, transfer counters and optional file, tracker and peer
 * lists under additional. Helper methods derive display text, percentages, remaining time and a
 * formatted creation time from status, statusExtra and the transfer counters.
 */
package com.daldetro.synomanager.entity

import android.annotation.SuppressLint
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize
import org.threeten.bp.Instant
import org.threeten.bp.OffsetTime
import org.threeten.bp.format.DateTimeFormatter

@SuppressLint("ParcelCreator")
@Parcelize
data class Task(
        val id: String,
        val type: Type?,
        val username: String,
        val title: String,
        val size: Long = 0,
        val status: Status?,
        val statusExtra: StatusExtra?,
        val additional: Additional) : Parcelable {

    /**
     * Turns the enum name into readable text, so FILEHOSTING_WAITING becomes "Filehosting
     * waiting", and a null status gives "Undefined".
     */
    fun statusName(): String =
            status?.name?.replace("_", " ")?.toLowerCase()?.capitalize() ?: "Undefined"

    fun statusDetailsName(): String =
            when (status) {
                // Gives text such as "Extracting - 40%"; a null statusExtra makes the string
                // template print "null" in place of the number.
                Status.EXTRACTING -> "${statusName()} - ${statusExtra?.unzipProgress}%"
                Status.ERROR -> "${statusName()}\n${statusExtra?.errorDetail}"
                else -> statusName()
            }

    /**
     * The integer division runs before toFloat, so the result is a whole percent: 1500 of 4000
     * bytes gives 37.0, not 37.5. A size of zero or less returns 0 instead of dividing.
     */
    fun downloadPercentage(): Float =
            if(size > 0) (100*additional.transfer.sizeDownloaded / size).toFloat() else 0F

    fun extractPercentage(): Float =
            statusExtra?.unzipProgress?.toFloat() ?: 0F

    // Remaining time in milliseconds at the current download speed
    fun timeLeft(): Long =
            if(additional.transfer.speedDownload > 0) (size-additional.transfer.sizeDownloaded)/ additional.transfer.speedDownload * 1000 else 0

    /**
     * createTime is read as epoch seconds and shown at the device's current UTC offset.
     */
    fun timeCreated(): String =
            Instant
                .ofEpochSecond(additional.detail.createTime)
                .atOffset(OffsetTime.now().offset)
                .format(DateTimeFormatter.ofPattern("yyyy-MM-dd, HH:mm:ss"))


    /**
     * Each SerializedName value is the JSON string Gson maps to that constant, so "bt" becomes
     * TORRENT.
     */
    enum class Type {
        @SerializedName("bt") TORRENT,
        @SerializedName("nzb") NZB,
        @SerializedName("http") HTTP,
        @SerializedName("ftp") FTP,
        @SerializedName("emule") EMULE
    }

    /**
     * statusName and statusDetailsName turn these constants into display text.
     */
    enum class Status {
        @SerializedName("finishing") FINISHING,
        @SerializedName("extracting") EXTRACTING,
        @SerializedName("filehosting_waiting") FILEHOSTING_WAITING,
        @SerializedName("hash_checking") HASH_CHECKING,
        @SerializedName("downloading") DOWNLOADING,
        @SerializedName("waiting") WAITING,
        @SerializedName("paused") PAUSED,
        @SerializedName("seeding") SEEDING,
        @SerializedName("error") ERROR,
        @SerializedName("finished") FINISHED
    }

    /**
     * extractPercentage and statusDetailsName read unzipProgress as a percentage.
     */
    @Parcelize
    data class StatusExtra(val errorDetail: String?, val unzipProgress: Int = 0) : Parcelable

    @Parcelize
    data class Additional(
            val detail: Detail,
            val transfer: Transfer,
            val file: List<File>?,
            val tracker: List<Tracker>?,
            val peer: List<Peer>?) : Parcelable

    @Parcelize
    data class Detail(
            val destination: String,
            val uri: String,
            val createTime: Long,
            val priority: String?,
            val totalPeers: Int,
            val connectedSeeders: Int,
            val connectedLeechers: Int
    ) : Parcelable

    @Parcelize
    data class Transfer(
            val sizeDownloaded: Long,
            val sizeUploaded: Long,
            val speedDownload: Long,
            val speedUpload: Long) : Parcelable

    @Parcelize
    data class File(
            val filename: String,
            val size: Long,
            val sizeDownloaded: Long,
            val priority: String) : Parcelable {

        /**
         * Uses the same whole-percent integer division as the task-level downloadPercentage, per
         * file.
         */
        fun downloadPercentage(): Float =
                if(size > 0) (100*sizeDownloaded / size).toFloat() else 0F
    }

    @Parcelize
    data class Tracker(val url: String, val status: String, val seeds: Int, val peers: Int) : Parcelable

    @Parcelize
    data class Peer(val address: String, val agent: String, val progress: Double = 0.0,
                    val speedDownload: Int, val speedUpload: Int) : Parcelable
}
