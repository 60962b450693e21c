/*
 * Search request body; module falls back to "all" when not given.
 */
package com.daldetro.synomanager.entity.body

data class InitTorrentSearchBody(
    val keyword: String,
    val module: String = "all"
)
