/*
 * A list row that shows a category heading. The string model is written into the row's name text
 * on each bind, and the same string supplies the row's id.
 */
package com.daldetro.synomanager.features.preferences

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.mikepenz.fastadapter.items.ModelAbstractItem
import com.daldetro.synomanager.R

class PrefCategoryItem(model: String) : ModelAbstractItem<String, PrefCategoryItem, PrefCategoryItem.ViewHolder>(model) {

    override fun getLayoutRes() = R.layout.item_pref_category
    override fun getType() = R.id.item_pref_category
    /**
     * Equal titles give equal ids, so two categories with the same text count as the same item.
     */
    override fun getIdentifier() = model.hashCode().toLong()

    override fun getViewHolder(view: View) = ViewHolder(view)
    override fun bindView(vh: ViewHolder, payloads: List<Any>) {
        super.bindView(vh, payloads)

        vh.apply {
            name.text = model
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name = itemView.findViewById<TextView>(R.id.name)!!
    }

}
