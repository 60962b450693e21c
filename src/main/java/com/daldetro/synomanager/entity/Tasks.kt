/*
 * Holds a list of tasks with offset and total values; the list starts empty.
 */
package com.daldetro.synomanager.entity

data class Tasks(
        val offset: Int,
        val total: Int,
        val tasks: MutableList<Task> = mutableListOf()
)
