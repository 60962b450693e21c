/*
 * Wraps a mutable list of search categories, each pairing an id with a title.
 */
package com.daldetro.synomanager.entity

data class TorrentSearchCategories(
        val categories: MutableList<Category> = mutableListOf()
) {
    data class Category(
            val id: String,
            val title: String
    )
}
