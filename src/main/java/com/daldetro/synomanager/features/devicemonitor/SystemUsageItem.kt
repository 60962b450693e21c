/*
 * Shows a SystemUsage snapshot as one card row. The ViewHolder keeps the CardSystemUsage view.
 * bindView writes the CPU and RAM percentages and the network byte counts, then asks the card to
 * animate the CPU and RAM values.
 */
package com.daldetro.synomanager.features.devicemonitor

import android.annotation.SuppressLint
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.mikepenz.fastadapter.items.ModelAbstractItem
import com.daldetro.synomanager.R
import com.daldetro.synomanager.core.toStringBytes
import com.daldetro.synomanager.entity.SystemUsage

class SystemUsageItem(model: SystemUsage) : ModelAbstractItem<SystemUsage, SystemUsageItem, SystemUsageItem.ViewHolder>(model) {
    override fun getType(): Int = R.id.item_system_usage
    override fun getLayoutRes(): Int = R.layout.item_system_usage
    override fun getViewHolder(view: View): ViewHolder = ViewHolder(view)

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val card: CardSystemUsage = itemView.findViewById(R.id.card)
    }

    @SuppressLint("SetTextI18n")
    override fun bindView(vh: ViewHolder, payloads: List<Any>) {
        super.bindView(vh, payloads)
        // A cpuUsage of 42 is shown as "42%", and the card animation below gets the same number.
        vh.card.findViewById<TextView>(R.id.cpuUsage).text = "${model.cpuUsage}%"
        vh.card.findViewById<TextView>(R.id.ramUsage).text = "${model.ramUsage}%"
        vh.card.animateCpuUsage(model.cpuUsage)
        vh.card.animateRamUsage(model.ramUsage)
        // Both network values pass through toStringBytes, just like the storage sizes.
        vh.card.findViewById<TextView>(R.id.incoming).text = model.networkIncoming.toStringBytes()
        vh.card.findViewById<TextView>(R.id.outcoming).text = model.networkOutcoming.toStringBytes()
    }
}
