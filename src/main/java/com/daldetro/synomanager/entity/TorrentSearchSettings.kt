/*
 * Keeps search suggestions plus a sort field and direction, both changeable in place and
 * defaulting to seeds, descending.
 */
package com.daldetro.synomanager.entity

data class TorrentSearchSettings(
        val suggestions: MutableList<String> = mutableListOf(),
        var sortBy: SortBy = SortBy.SEEDS,
        var sortDirection: SortDirection = SortDirection.DESC
) {
    enum class SortBy { TITLE, SIZE, DATE, SEEDS, PROVIDER }
    enum class SortDirection { ASC, DESC }
}
