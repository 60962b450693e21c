/*
 * Request values for one search task: by default it asks for the first 1000 results with no title
 * filter.
 */
package com.daldetro.synomanager.entity.body

data class TorrentSearchBody(
  val taskid: String,
  val offset: Int = 0,
  val limit: Int = 1000,
  val sortBy: String,
  val sortDirection: String,
  val filterCategory: String? = "_allcat_",
  val filterTitle: String? = null
)
