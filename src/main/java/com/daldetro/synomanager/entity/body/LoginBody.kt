/*
 * Login request fields; format defaults to "cookie" and otpCode to null.
 */
package com.daldetro.synomanager.entity.body

data class LoginBody(
    val account: String,
    val passwd: String,
    val format: String = "cookie",
    val otpCode: String? = null
)
