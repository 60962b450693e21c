/*
 * Holds a numeric API error code, which is used as the message and appended by toString.
 */
package com.daldetro.synomanager.network

class ApiException(val code: Int = 0) : RuntimeException(code.toString()) {
    override fun toString() = "${super.toString()} ($code)"
}
