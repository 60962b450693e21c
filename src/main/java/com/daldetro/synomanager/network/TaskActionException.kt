/*
 * Holds a list of task action responses as its errorResults and sets no message.
 */
package com.daldetro.synomanager.network

import com.daldetro.synomanager.entity.response.TaskActionResponse

class TaskActionException(val errorResults: List<TaskActionResponse>) : RuntimeException()
