/*
 * Turns a Disk into a FastAdapter list row. The adapter inflates item_disk and builds a ViewHolder
 * that looks up the three TextViews once. bindView then fills those views from the model each time
 * the row is bound.
 */
package com.daldetro.synomanager.features.volumedetails

import android.annotation.SuppressLint
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.mikepenz.fastadapter.items.ModelAbstractItem
import com.daldetro.synomanager.R
import com.daldetro.synomanager.core.toStringBytes
import com.daldetro.synomanager.entity.Disk

class DiskItem(model: Disk) : ModelAbstractItem<Disk, DiskItem, DiskItem.ViewHolder>(model) {

    override fun getLayoutRes(): Int = R.layout.item_disk

    /**
     * This type id lets the adapter tell disk rows apart from other item types in the same list.
     */
    override fun getType(): Int = R.id.item_disk

    @SuppressLint("SetTextI18n")
    override fun bindView(vh: ViewHolder, payloads: List<Any>) {
        super.bindView(vh, payloads)
        // Joins the name and the capacity formatted by toStringBytes into one text; the
        // SuppressLint annotation covers this joined string.
        vh.name.text = "${model.name} (${model.capacity.toStringBytes()})"
        vh.model.text = model.model.trim()
        // For example, status "normal" with temperature 35 shows as "Normal (35°C)".
        vh.status.text = "${model.status.capitalize()} (${model.temperature}°C)"
    }

    override fun getViewHolder(view: View) = ViewHolder(view)

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name: TextView = itemView.findViewById<TextView>(R.id.name)
        val model: TextView = itemView.findViewById<TextView>(R.id.model)
        val status: TextView = itemView.findViewById<TextView>(R.id.status)
    }
}
