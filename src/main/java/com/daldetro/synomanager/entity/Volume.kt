/*
 * Immutable value holding a storage volume's name, status, sizes, usage percentage and its list of
 * Disk entries.
 */
package com.daldetro.synomanager.entity

data class Volume (val name: String,
                   val description: String,
                   val status: String,
                   val totalSize: Long,
                   val usedSize: Long,
                   val availableSize: Long,
                   val percentage: Int,
                   val disks : List<Disk>)
