/*
 * Screen contract the presenter drives: login navigation, setting, adding, updating and removing
 * tasks by adapter position, and reading the current items.
 */
package com.daldetro.synomanager.features.downloadstation

import com.daldetro.synomanager.core.MvpView
import com.daldetro.synomanager.entity.Task

interface DownloadStationView : MvpView {
    fun startLogin()
    fun setTasks(tasks: List<Task>)
    fun addTasks(tasks: List<Task>)
    fun notifyDataChanged()
    fun updateTask(adapterPosition: Int, task: Task)
    fun removeTask(adapterPosition: Int)
    fun getTasks(): List<TaskItem>
}
