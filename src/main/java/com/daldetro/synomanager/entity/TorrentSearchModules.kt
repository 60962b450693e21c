/*
 * Wraps a mutable list of search modules, each with an id, a title and an enabled flag.
 */
package com.daldetro.synomanager.entity

data class TorrentSearchModules(
        val modules: MutableList<Module> = mutableListOf()
) {
    data class Module(
            val id: String,
            val title: String,
            val enabled: Boolean
    )
}
