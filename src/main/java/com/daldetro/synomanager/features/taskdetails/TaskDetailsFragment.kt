/*
 * Hosts the task detail list. Once the view exists, it sets up the recycler with the adapter and
 * asks the presenter to start observing the task. The presenter then drives the list: it clears
 * the buffer, appends header and parameter rows, and finally pushes the buffer into the adapter.
 */
package com.daldetro.synomanager.features.taskdetails

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.github.salomonbrys.kodein.instance
import com.github.salomonbrys.kodein.with
import com.mikepenz.fastadapter.IItem
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter
import com.daldetro.android.kotlinextensions.init
import com.daldetro.synomanager.R
import com.daldetro.synomanager.core.MvpFragment

class TaskDetailsFragment : MvpFragment<TaskDetailsPresenter, TaskDetailsView>(), TaskDetailsView {

  companion object {
    fun newInstance() = TaskDetailsFragment()
  }

  override val presenter by kodein.with(this).instance<TaskDetailsPresenter>()

  val adapter = FastItemAdapter<IItem<*, *>>()
  /**
   * Buffer filled by addHeader and addParam; nothing is shown until setItems hands it to the
   * adapter.
   */
  val items: MutableList<IItem<*,*>> = ArrayList()

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
      inflater.inflate(R.layout.fragment_task_details, container, false)

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    val recycler = view.findViewById<RecyclerView>(R.id.recycler)
    recycler.init(adapter, null)
    // Started only once the recycler is set up with the adapter that results will fill.
    presenter.observeTask()
  }

  override fun clearItems() {
    items.clear()
  }

  override fun addHeader(textRes: Int) {
    items.add(TaskDetailHeaderItem(getString(textRes)))
  }

  override fun addParam(labelRes: Int, value: String) {
    items.add(TaskDetailItem(getString(labelRes), value))
  }

  override fun setItems() {
    adapter.set(items)
  }

}
