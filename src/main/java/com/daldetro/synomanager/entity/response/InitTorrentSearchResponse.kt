/*
 * Response that holds only a taskid string, the same field name TorrentSearchBody sends.
 */
package com.daldetro.synomanager.entity.response

data class InitTorrentSearchResponse(
  val taskid: String
)
