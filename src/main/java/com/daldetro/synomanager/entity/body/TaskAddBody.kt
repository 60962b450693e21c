/*
 * Task input given as a nullable uri or File; the other optional fields default to null.
 */
package com.daldetro.synomanager.entity.body

import java.io.File

data class TaskAddBody(
    val uri: String?,
    val file: File?,
    val destination: String? = null,
    val unzipPassword: String? = null,
    val username: String? = null,
    val password: String? = null
)
