/*
 * Lists a task's files in a RecyclerView. onCreateView inflates the layout, and only after that do
 * the synthetic views exist. onViewCreated then attaches the adapter to the recycler before asking
 * the presenter to observe the task. From then on, each emitted task reaches setFiles, which
 * replaces the rows.
 */
package com.daldetro.synomanager.features.taskfiles

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.github.salomonbrys.kodein.instance
import com.github.salomonbrys.kodein.with
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter
import com.daldetro.android.kotlinextensions.init
import com.daldetro.synomanager.R
import com.daldetro.synomanager.core.MvpFragment
import com.daldetro.synomanager.entity.Task
import kotlinx.android.synthetic.main.fragment_task_files.*

class TaskFilesFragment: MvpFragment<TaskFilesPresenter, TaskFilesView>(), TaskFilesView {
    // Resolved lazily from Kodein on first use, with this fragment passed as the factory argument.
    override val presenter: TaskFilesPresenter by with(this).instance()
    val adapter = FastItemAdapter<TaskFileItem>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_task_files, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recycler.init(adapter, null)
        presenter.observeTask()
    }

    override fun setFiles(files: List<Task.File>) {
        // Replaces the whole list with fresh items; an empty list clears all rows.
        adapter.set(files.map { TaskFileItem(it) })
    }

    companion object {
        fun newInstance(): TaskFilesFragment = TaskFilesFragment()
    }
}
