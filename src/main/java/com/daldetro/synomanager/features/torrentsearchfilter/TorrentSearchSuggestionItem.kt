/*
 * Wraps one suggestion string as a FastAdapter list item. The item inflates the suggestion layout
 * and writes the string into its text view. The ViewHolder finds the text view and the fill button
 * once for each inflated row, so bindView can reuse them.
 */
package com.daldetro.synomanager.features.torrentsearchfilter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import com.mikepenz.fastadapter.items.ModelAbstractItem
import com.daldetro.synomanager.R

class TorrentSearchSuggestionItem(model: String) : ModelAbstractItem<String, TorrentSearchSuggestionItem, TorrentSearchSuggestionItem.ViewHolder>(model) {
    override fun getViewHolder(view: View): ViewHolder = ViewHolder(view)
    override fun getLayoutRes(): Int = R.layout.item_torrent_search_suggestion
    /**
     * An id resource is used as the view type, so every suggestion item has the same type.
     */
    override fun getType(): Int = R.id.item_torrent_search_suggestion

    override fun bindView(vh: ViewHolder, payloads: List<Any>) {
        super.bindView(vh, payloads)
        vh.searchSuggestion.text = model
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val searchSuggestion: TextView = itemView.findViewById(R.id.searchSuggestion)
        val searchFill: ImageButton = itemView.findViewById(R.id.searchFill)
    }
}
