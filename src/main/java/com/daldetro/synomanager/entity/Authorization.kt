/*
 * Wraps a single session id string as an immutable value.
 */
package com.daldetro.synomanager.entity

data class Authorization(val sid: String)
