/*
 * Turns one Volume into a list row for a FastAdapter-backed RecyclerView. The adapter inflates the
 * layout and builds a ViewHolder that keeps the card view. It then calls bindView, which fills the
 * card's text fields from the model and animates its usage ring.
 */
package com.daldetro.synomanager.features.devicemonitor

import android.annotation.SuppressLint
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.github.guilhe.circularprogressview.CircularProgressView
import com.mikepenz.fastadapter.items.ModelAbstractItem
import com.daldetro.synomanager.R
import com.daldetro.synomanager.core.toStringBytes
import com.daldetro.synomanager.entity.Volume

class StorageInfoItem(model: Volume) : ModelAbstractItem<Volume, StorageInfoItem, StorageInfoItem.ViewHolder>(model) {
    /**
     * This resource id serves as the view type, so rows with this id share recycled holders.
     */
    override fun getType(): Int = R.id.item_storage_info
    override fun getLayoutRes(): Int = R.layout.item_storage_info
    override fun getViewHolder(view: View): ViewHolder = ViewHolder(view)

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // The card is looked up once per holder, but bindView still finds each child view on every
        // bind.
        val card: CardStorageInfo = itemView.findViewById(R.id.card)
    }

    @SuppressLint("SetTextI18n")
    override fun bindView(vh: ViewHolder, payloads: List<Any>) {
        super.bindView(vh, payloads)

        vh.card.apply {
            findViewById<TextView>(R.id.name).text = model.name
            // The label changes with the count: one disk gives "1 DISK", three give "3 DISKS", and
            // an empty list gives "0 DISKS".
            findViewById<TextView>(R.id.disks).text = if (model.disks.size == 1) "1 DISK" else "${model.disks.size} DISKS"
            findViewById<TextView>(R.id.status).text = model.status

            findViewById<TextView>(R.id.sizeTotal).text = model.totalSize.toStringBytes()
            findViewById<TextView>(R.id.sizeUsed).text = model.usedSize.toStringBytes()
            findViewById<TextView>(R.id.sizeAvailable).text = model.availableSize.toStringBytes()

            // This text and the ring below both use the same percentage, so they always match.
            findViewById<TextView>(R.id.percentage).text = "${model.percentage}%"
            findViewById<CircularProgressView>(R.id.percentageBar).setProgress(model.percentage, true, 500)
        }
    }
}
