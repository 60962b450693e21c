/*
 * Response that holds only a success flag, with no data or error.
 */
package com.daldetro.synomanager.entity.response

data class BaseResponse(
        val success: Boolean
)
