/*
 * Wraps a search suggestion string as a FastAdapter list item that inflates the search bar row
 * layout and shows the string in its text view.
 */
package com.daldetro.synomanager.features.searchbar

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageButton
import android.widget.TextView

import com.mikepenz.fastadapter.items.ModelAbstractItem
import com.daldetro.synomanager.R

class SearchBarItem(model: String) : ModelAbstractItem<String, SearchBarItem, SearchBarItem.ViewHolder>(model) {
    override fun getType(): Int {
        // The item's id resource serves as its view type, keeping it distinct from other item
        // types in the same adapter.
        return R.id.item_search_bar
    }

    override fun bindView(vh: ViewHolder, payloads: List<Any>) {
        super.bindView(vh, payloads)
        vh.searchSuggestion.text = model
    }

    override fun getViewHolder(view: View): ViewHolder = ViewHolder(view)

    override fun getLayoutRes(): Int = R.layout.item_search_bar

    //------------------------------------------------------------------------------------------------------------------
    // ViewHolder
    //------------------------------------------------------------------------------------------------------------------

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Both views are looked up once per holder and reused each time the row is rebound.
         */
        val searchSuggestion: TextView = itemView.findViewById<TextView>(R.id.searchSuggestion)
        val searchFill: ImageButton = itemView.findViewById<ImageButton>(R.id.searchFill)
    }
}
