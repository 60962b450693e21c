/*
 * Shows one section title as a list row: the string model is written into the row's title view
 * each time the adapter binds a holder.
 */
package com.daldetro.synomanager.features.taskdetails

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.mikepenz.fastadapter.items.ModelAbstractItem
import com.daldetro.synomanager.R

class TaskDetailHeaderItem(model: String) : ModelAbstractItem<String, TaskDetailHeaderItem, TaskDetailHeaderItem.ViewHolder>(model) {

  /**
   * A distinct view type id keeps header rows apart from parameter rows in the shared adapter.
   */
  override fun getType() = R.id.item_task_detail_header

  override fun getLayoutRes() = R.layout.item_task_detail_header

  override fun bindView(vh: ViewHolder, payloads: List<Any>) {
    super.bindView(vh, payloads)

    vh.title.text = model
  }

  override fun getViewHolder(view: View) = ViewHolder(view)

  class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val title: TextView = itemView.findViewById(R.id.title)
  }
}
