/*
 * Describes one saved connection: host, credentials, URL, and HTTPS and QuickConnect flags. It is
 * stored as an ObjectBox entity and passed as a Parcelable.
 */
package com.daldetro.synomanager.entity

import android.annotation.SuppressLint
import android.os.Parcelable
import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id
import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Entity
@Parcelize
data class Connection(
    @Id var id: Long = 0,
    var host: String = "",
    var user: String = "",
    var password: String = "",
    var url: String = "",
    var https: Boolean = false,
    var quickconnect: Boolean = false
) : Parcelable
