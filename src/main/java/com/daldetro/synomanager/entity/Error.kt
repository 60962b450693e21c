/*
 * Immutable holder carrying only a numeric error code.
 */
package com.daldetro.synomanager.entity

data class Error(
    val code: Int
)
