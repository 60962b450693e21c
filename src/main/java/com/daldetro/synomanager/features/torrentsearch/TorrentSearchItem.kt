/*
 * Adapts one torrent search result for a FastAdapter list. The adapter inflates
 * item_torrent_search and wraps it in the nested ViewHolder. bindView then copies the model's
 * date, module title, title, seed and leech counts and byte size into that holder's text views.
 */
package com.daldetro.synomanager.features.torrentsearch

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.mikepenz.fastadapter.items.ModelAbstractItem
import com.daldetro.synomanager.R
import com.daldetro.synomanager.core.toStringBytes
import com.daldetro.synomanager.entity.response.TorrentSearchResponse

class TorrentSearchItem(model: TorrentSearchResponse.Item)
  : ModelAbstractItem<TorrentSearchResponse.Item, TorrentSearchItem, TorrentSearchItem.ViewHolder>(model) {

  override fun getType() = R.id.item_torrent_search

  override fun bindView(vh: ViewHolder, payloads: MutableList<Any>) {
    super.bindView(vh, payloads)

    vh.apply {
      date.text = model.date
      module.text = model.moduleTitle
      name.text = model.title
      seeds.text = model.seeds.toString()
      leeches.text = model.leechs.toString()
      size.text = model.size.toStringBytes()
    }
  }

  override fun getViewHolder(view: View): ViewHolder {
    return ViewHolder(view)
  }

  override fun getIdentifier(): Long {
    // Identity comes from the download URI's hash, so two results with the same URI get the same
    // identifier; the Int hash is widened to Long.
    return model.downloadUri.hashCode().toLong()
  }

  override fun getLayoutRes(): Int {
    return R.layout.item_torrent_search
  }

  /**
   * Looks up the six text views once per inflated row, so rebinding only sets text.
   */
  class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val date = itemView.findViewById<TextView>(R.id.date)
    val module = itemView.findViewById<TextView>(R.id.module)
    val name = itemView.findViewById<TextView>(R.id.name)
    val seeds = itemView.findViewById<TextView>(R.id.seeds)
    val leeches = itemView.findViewById<TextView>(R.id.leeches)
    val size = itemView.findViewById<TextView>(R.id.size)
  }
}
