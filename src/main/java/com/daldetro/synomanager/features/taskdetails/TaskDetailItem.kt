/*
 * Shows one label and value row. The value is the item's model, while the label is kept in a
 * separate field, and both are written into their text views on each bind.
 */
package com.daldetro.synomanager.features.taskdetails

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.mikepenz.fastadapter.items.ModelAbstractItem
import com.daldetro.synomanager.R

class TaskDetailItem(private val label: String, value: String) : ModelAbstractItem<String, TaskDetailItem, TaskDetailItem.ViewHolder>(value) {

  override fun getType() = R.id.item_task_detail

  override fun getLayoutRes() = R.layout.item_task_detail

  override fun bindView(vh: ViewHolder, payloads: List<Any>) {
    super.bindView(vh, payloads)

    // The label is not part of the model, so it comes from the private field.
    vh.label.text = label
    vh.value.text = model
  }

  override fun getViewHolder(view: View) = ViewHolder(view)

  class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val label: TextView = itemView.findViewById(R.id.label)
    val value: TextView = itemView.findViewById(R.id.value)
  }
}
