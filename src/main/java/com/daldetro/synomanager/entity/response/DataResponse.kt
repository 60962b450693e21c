/*
 * Response wrapper with nullable data and error next to a success flag; out T lets it be read as a
 * supertype.
 */
package com.daldetro.synomanager.entity.response

import com.daldetro.synomanager.entity.Error

data class DataResponse<out T>(
  val data: T?,
  val error: Error?,
  val success: Boolean
)
