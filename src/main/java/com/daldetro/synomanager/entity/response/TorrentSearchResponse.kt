/*
 * Models one page of a torrent search task's results. Offset and total place the page within the
 * whole result set, and finished tells whether the search has ended. Items default to an empty
 * list when none are given.
 */
package com.daldetro.synomanager.entity.response

data class TorrentSearchResponse(
        val taskid: String,
        val finished: Boolean,
        val offset: Int,
        val total: Int,
        val items: List<Item> = ArrayList()
) {
    /**
     * One search hit, with its seed, peer and leech counts and the module that found it.
     */
    data class Item(
            val title: String,
            val date: String,
            val downloadUri: String,
            val externalLink: String,
            val seeds: Int,
            val peers: Int,
            val leechs: Int,
            val size: Long,
            val moduleId: String,
            val moduleTitle: String
    )
}
