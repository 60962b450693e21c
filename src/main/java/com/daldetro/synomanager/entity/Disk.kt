/*
 * Immutable record of one disk's order, capacity, type, model, status and temperature.
 */
package com.daldetro.synomanager.entity

data class Disk(val order: Int, val name: String, val capacity: Long, val type: String, val model: String, val status: String, val temperature: Int)
{}
