/*
 * A preference row for a RecyclerView list that shows a name and a summary holding the current
 * text value, and opens a text-input dialog on tap. bindView stores the holder, fills both texts
 * and sets the click action. The dialog is built from that stored holder on the first tap, so
 * bindView must run before any click. On OK the entered text goes to listener and the row's
 * summary is rewritten with it.
 */
package com.daldetro.synomanager.features.preferences

import android.annotation.SuppressLint
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.mikepenz.fastadapter.items.AbstractItem
import com.daldetro.android.kotlinextensions.context
import com.daldetro.android.kotlinextensions.onClick
import com.daldetro.synomanager.R

class PrefTextInputItem(
        private val name: String,
        private val summary: String,
        private val inputType: Int,
        private val allowEmpty: Boolean = true,
        var input: String,
        private val listener: (String) -> Unit = {}
) : AbstractItem<PrefTextInputItem, PrefTextInputItem.ViewHolder>() {

    // Holder from the latest bindView; the dialog reads its context when first built, and the OK
    // callback writes to its summary view.
    private lateinit var vh: ViewHolder

    // Created on the first tap and then reused, so the prefilled text is whatever input held at
    // that moment.
    private val inputDialog by lazy {
        MaterialDialog.Builder(vh.context)
                .title(name)
                .inputType(inputType)
                .positiveText(android.R.string.ok)
                .negativeText(android.R.string.cancel)
                .input("", input, allowEmpty) { _, _ -> }
                .onPositive { dialog, _ ->
                    val text = dialog.inputEditText?.text?.toString() ?: ""
                    input = text
                    listener(text)
                    // Same format as bindView: summary "Port" and text "5000" give "Port: 5000";
                    // blank text shows "Port: -".
                    vh.summary.text = summary + (if (summary.isBlank()) "" else ": ") + (if (text.isBlank()) "-" else text)
                }
                .build()
    }

    @SuppressLint("SetTextI18n")
    override fun bindView(vh: ViewHolder, payloads: MutableList<Any>) {
        super.bindView(vh, payloads)
        this.vh = vh

        vh.name.text = name
        vh.summary.text = summary + (if (summary.isBlank()) "" else ": ") + (if (input.isBlank()) "-" else input)
        vh.itemView.onClick { inputDialog.show() }
    }

    override fun getViewHolder(v: View) = ViewHolder(v)
    override fun getType() = R.id.item_pref_text_input
    override fun getLayoutRes() = R.layout.item_pref_input

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name = itemView.findViewById<TextView>(R.id.name)
        val summary = itemView.findViewById<TextView>(R.id.summary)
    }
}
