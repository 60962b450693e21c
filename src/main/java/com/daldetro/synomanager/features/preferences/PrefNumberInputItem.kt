/*
 * A preference row that shows a value and opens a text-input dialog when tapped. bindView must run
 * before the first tap, because it stores the view holder that the lazily built dialog uses for
 * its context and for later summary updates. Confirming the dialog saves the text to input, passes
 * it to listener and rewrites the summary in the same format that bind uses.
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

class PrefNumberInputItem(private val name: String,
                          private val summary: String,
                          private val inputType: Int,
                          private val allowEmpty: Boolean = false,
                          var input: String,
                          private val listener: (String) -> Unit = {}) : AbstractItem<PrefNumberInputItem, PrefNumberInputItem.ViewHolder>() {

    override fun getLayoutRes() = R.layout.item_pref_input
    override fun getType() = R.id.item_pref_number_input

    // Holds the most recently bound holder, and the confirm handler writes the summary into that
    // one.
    private lateinit var vh:ViewHolder

    // The dialog is built once, on the first tap, so its context and its prefilled text come from
    // that moment; later changes to input are not prefilled again.
    private val inputDialog by lazy {
        MaterialDialog.Builder(vh.context)
                .title(name)
                .inputType(inputType)
                .positiveText(android.R.string.ok)
                .negativeText(android.R.string.cancel)
                .input("", input, allowEmpty, { _, _ -> })
                .inputRange(0, 9)
                .onPositive { dialog, _ ->
                    input = dialog.inputEditText?.text?.toString() ?: ""
                    // The listener gets the raw text, and the input field keeps it for the next bind.
                    listener.invoke(input)
                    // For example, summary "Port" with input "5000" shows "Port: 5000", and a
                    // blank summary with a blank input shows "-".
                    vh.summary.text = "$summary${if (summary.isBlank()) "" else ": "}${if (input.isBlank()) "-" else input}"
                }
                .build()
    }

    override fun getViewHolder(view: View) = ViewHolder(view)

    @SuppressLint("SetTextI18n")
    override fun bindView(vh: ViewHolder, payloads: List<Any>) {
        super.bindView(vh, payloads)
        this.vh = vh

        vh.apply {
            name.text = this@PrefNumberInputItem.name
            summary.text = "${this@PrefNumberInputItem.summary}${if (this@PrefNumberInputItem.summary.isBlank()) "" else ": "}${if (input.isBlank()) "-" else input}"
            itemView.onClick {
                inputDialog.show()
            }
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name = itemView.findViewById<TextView>(R.id.name)!!
        val summary = itemView.findViewById<TextView>(R.id.summary)!!
    }
}
