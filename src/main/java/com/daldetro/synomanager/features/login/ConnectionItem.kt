/*
 * Turns one saved Connection into a FastAdapter list row. The item supplies the row layout, view
 * type id and ViewHolder. bindView refills the holder's views from the model each time the row is
 * shown, so a recycled holder carries no stale values.
 */
package com.daldetro.synomanager.features.login

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.mikepenz.fastadapter.items.ModelAbstractItem
import com.daldetro.android.kotlinextensions.getColorFromAttr
import com.daldetro.android.kotlinextensions.context
import com.daldetro.android.kotlinextensions.tint
import com.daldetro.synomanager.R
import com.daldetro.synomanager.entity.Connection

class ConnectionItem(model: Connection) : ModelAbstractItem<Connection, ConnectionItem, ConnectionItem.ViewHolder>(model) {

  override fun bindView(vh: ViewHolder, payloads: List<Any>) {
    super.bindView(vh, payloads)
    // The icon is one of two drawables chosen by the quickconnect flag, then tinted with the
    // theme's colorIcon attribute.
    vh.icon.setImageResource(if(model.quickconnect) R.drawable.ic_connection_quickconnect else R.drawable.ic_connection_normal)
    vh.icon.tint(vh.context.getColorFromAttr(R.attr.colorIcon))
    vh.host.text = model.host
    vh.user.text = model.user
    vh.url.text = model.url
  }

  override fun getViewHolder(view: View) = ViewHolder(view)

  override fun getLayoutRes() = R.layout.item_connection

  override fun getType() = R.id.item_connection

  class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val icon: ImageView = itemView.findViewById(R.id.icon)
    val host: TextView = itemView.findViewById(R.id.host)
    val user: TextView = itemView.findViewById(R.id.user)
    val url: TextView = itemView.findViewById(R.id.url)
    /**
     * The connect area is kept as a separate view so a click hook can attach to it apart from the
     * whole-row click.
     */
    val connect: View = itemView.findViewById<FrameLayout>(R.id.connect)
  }

}
