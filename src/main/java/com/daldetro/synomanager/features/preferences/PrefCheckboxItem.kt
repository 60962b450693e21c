/*
 * A toggle row in a preference list. The name and summary text are fixed, while checked holds the
 * state that each bind pushes to the checkbox. A tap anywhere on the row flips checked, reports
 * the new value to listener, and then updates the box. The item, not the view, keeps the state, so
 * a rebound or recycled view shows the right value.
 */
package com.daldetro.synomanager.features.preferences

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import com.mikepenz.fastadapter.items.AbstractItem
import com.daldetro.android.kotlinextensions.onClick
import com.daldetro.synomanager.R

class PrefCheckboxItem(private val name: String,
                       private val summary: String,
                       var checked: Boolean,
                       private val listener: (Boolean) -> Unit = {}) : AbstractItem<PrefCheckboxItem, PrefCheckboxItem.ViewHolder>() {

    override fun getLayoutRes() = R.layout.item_pref_checkbox
    override fun getType() = R.id.item_pref_checkbox

    override fun getViewHolder(view: View) = ViewHolder(view)
    override fun bindView(vh: ViewHolder, payloads: List<Any>) {
        super.bindView(vh, payloads)

        vh.apply {
            itemView.onClick {
                checked = !checked
                // The listener gets the new value before the box is redrawn, and the default
                // listener does nothing.
                listener.invoke(checked)
                checkbox.isChecked = checked
            }
            name.text = this@PrefCheckboxItem.name
            summary.text = this@PrefCheckboxItem.summary
            checkbox.isChecked = checked
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name = itemView.findViewById<TextView>(R.id.name)!!
        val summary = itemView.findViewById<TextView>(R.id.summary)!!
        val checkbox: CompoundButton = itemView.findViewById<CheckBox>(R.id.checkbox)!!
    }

}
