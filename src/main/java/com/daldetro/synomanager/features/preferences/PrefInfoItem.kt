package com.daldetro.synomanager.features.preferences

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.mikepenz.fastadapter.items.ModelAbstractItem
import com.daldetro.synomanager.R

class PrefInfoItem(model: PrefInfoItem.Model) : ModelAbstractItem<PrefInfoItem.Model, PrefInfoItem, PrefInfoItem.ViewHolder>(model) {

    override fun getLayoutRes() = R.layout.item_pref_info
    override fun getType() = R.id.item_pref_info
    /**
     * Id is the sum of both hashes, so swapped title and description, or any pair with the same sum,
     * share an id.
     */
    override fun getIdentifier() = model.title.hashCode() +  model.description.hashCode().toLong()

    override fun getViewHolder(view: View) = ViewHolder(view)
    override fun bindView(vh: ViewHolder, payloads: List<Any>) {
        super.bindView(vh, payloads)

        vh.apply {
            name.text = model.title
            summary.text = model.description
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name = itemView.findViewById<TextView>(R.id.name)!!
        val summary = itemView.findViewById<TextView>(R.id.summary)!!
    }

    /**
     * Title fills the name view and description the summary view.
     */
    data class Model(val title: String, val description: String)

}
