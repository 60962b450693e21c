/*
 * Wraps a LanDevice model as a list row that shows an icon, the device name and its host IP. The
 * model is handed to the superclass and read back as model in bindView. The ViewHolder looks up
 * the three views once for each inflated layout.
 */
package com.daldetro.synomanager.features.scanlan

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.mikepenz.fastadapter.items.ModelAbstractItem
import com.daldetro.android.kotlinextensions.context
import com.daldetro.android.kotlinextensions.getColorFromAttr
import com.daldetro.android.kotlinextensions.tint
import com.daldetro.synomanager.R
import com.daldetro.synomanager.entity.LanDevice

class LanDeviceItem(model: LanDevice) : ModelAbstractItem<LanDevice, LanDeviceItem, LanDeviceItem.ViewHolder>(model) {

    override fun bindView(vh: ViewHolder, payloads: MutableList<Any>) {
        super.bindView(vh, payloads)

        // The tint comes from the theme's colorIcon attribute and is resolved again on every bind.
        vh.icon.tint(vh.context.getColorFromAttr(R.attr.colorIcon))
        vh.name.text = model.name
        vh.host.text = model.hostIp

    }

    override fun getViewHolder(v: View) = ViewHolder(v)
    /**
     * This id tells the adapter which row type this is.
     */
    override fun getType() = R.id.item_lan_device
    override fun getLayoutRes() = R.layout.item_lan_device

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon = itemView.findViewById<ImageView>(R.id.icon)
        val name = itemView.findViewById<TextView>(R.id.name)
        val host = itemView.findViewById<TextView>(R.id.host)
    }
}
