/*
 * Holds the error code and task id returned for a task action.
 */
package com.daldetro.synomanager.entity.response

data class TaskActionResponse(val error: Int, val id: String)
