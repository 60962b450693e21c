/*
 * Wraps one Task.File as a FastAdapter list row. The adapter inflates item_task_file and builds a
 * ViewHolder that caches the three TextViews once per view. bindView then refills those views from
 * the model every time the row is bound.
 */
package com.daldetro.synomanager.features.taskfiles

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.mikepenz.fastadapter.items.ModelAbstractItem
import com.daldetro.synomanager.R
import com.daldetro.synomanager.core.toStringBytes
import com.daldetro.synomanager.entity.Task
import kotlinx.android.synthetic.main.item_task_file.view.*

import java.util.Locale

class TaskFileItem(model: Task.File) : ModelAbstractItem<Task.File, TaskFileItem, TaskFileItem.ViewHolder>(model) {

    /**
     * Renders as "<downloaded> / <size>  •  <pct>%": a downloadPercentage of 29.96 shows as 30.0%,
     * and %% prints a literal percent sign.
     */
    private val FORMAT_STATUS = "%s / %s  \u2022  %.1f%%"

    override fun bindView(vh: ViewHolder, payloads: List<Any>) {
        super.bindView(vh, payloads)
        vh.filename.text = model.filename
        // The default locale decides the decimal separator, so 30.5 may appear as 30,5.
        vh.status.text = String.format(Locale.getDefault(), FORMAT_STATUS, model.sizeDownloaded.toStringBytes(), model.size.toStringBytes(), model.downloadPercentage())
        vh.priority.text = model.priority.capitalize()
    }

    override fun getLayoutRes(): Int = R.layout.item_task_file

    /**
     * Using an id resource as the view type lets rows of this class share recycled holders.
     */
    override fun getType(): Int = R.id.item_task_file

    override fun getViewHolder(view: View): ViewHolder = ViewHolder(view)

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val filename: TextView = itemView.filename
        val status: TextView = itemView.status
        val priority: TextView = itemView.priority
    }
}
