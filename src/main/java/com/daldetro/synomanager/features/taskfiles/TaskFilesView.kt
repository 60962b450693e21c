/*
 * Contract the fragment implements so the presenter can push the sorted file list.
 */
package com.daldetro.synomanager.features.taskfiles

import com.daldetro.synomanager.core.MvpView
import com.daldetro.synomanager.entity.Task

interface TaskFilesView: MvpView {
    fun setFiles(files: List<Task.File>)
}
