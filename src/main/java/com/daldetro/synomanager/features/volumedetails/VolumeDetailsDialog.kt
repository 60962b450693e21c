/*
 * Shows a list of disks in a Material dialog. setItems wraps each Disk in a DiskItem and loads it
 * into the one shared adapter. The view and the dialog are created lazily on first use. show
 * attaches the adapter to the recycler in the custom view and then displays the dialog; setTitle
 * replaces the placeholder title.
 */
package com.daldetro.synomanager.features.volumedetails

import android.content.Context
import android.view.View
import com.afollestad.materialdialogs.MaterialDialog
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter
import com.daldetro.android.kotlinextensions.init
import com.daldetro.synomanager.R
import com.daldetro.synomanager.entity.Disk
import kotlinx.android.synthetic.main.dialog_volume_details.view.*

class VolumeDetailsDialog(private val context: Context) {
    private val adapter = FastItemAdapter<DiskItem>()

    private val view: View by lazy {
        View.inflate(context, R.layout.dialog_volume_details, null)
    }

    // Building the dialog also inflates the lazy view, because that view is passed in as the
    // custom view.
    private val dialog: MaterialDialog by lazy {
        MaterialDialog.Builder(context)
                .title("Stub")
                .customView(view, false)
                .build()
    }

    fun setTitle(title: String) {
        dialog.setTitle(title)
    }

    fun setItems(items: List<Disk>) {
        // Replaces the whole list each time it is called.
        adapter.set(items.map { DiskItem(it) })
    }

    fun show() {
        view.recycler.init(adapter)
        dialog.show()
    }

    fun dismiss() = dialog.dismiss()
}
