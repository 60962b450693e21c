// Replacement for the maker's kotlinextensions library (not served by any registry here): the View, RecyclerView and Menu helpers this app calls.
package com.daldetro.android.kotlinextensions

import android.content.Context
import android.graphics.PorterDuff
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Menu
import android.view.View
import android.widget.ImageView
import android.widget.TextView

val RecyclerView.ViewHolder.context: Context
    get() = itemView.context

fun View.onClick(action: () -> Unit) = setOnClickListener { action() }

fun View.makeVisible() {
    visibility = View.VISIBLE
}

fun View.makeGone() {
    visibility = View.GONE
}

/** Hides the view while it has no text and shows it again once it has some. */
fun TextView.makeGoneIfEmpty() {
    visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
}

fun ImageView.tint(color: Int) = setColorFilter(color, PorterDuff.Mode.SRC_IN)

fun Menu.tintIcons(color: Int) {
    for (i in 0 until size()) {
        val item = getItem(i)
        item.icon?.let { item.icon = it.mutate().apply { setColorFilter(color, PorterDuff.Mode.SRC_IN) } }
    }
}

/**
 * A vertical list with [adapter]; [itemAnimator] replaces the default one (null: none); a
 * [divider] orientation adds a divider line between rows.
 */
fun RecyclerView.init(adapter: RecyclerView.Adapter<*>,
                      itemAnimator: RecyclerView.ItemAnimator? = DefaultItemAnimator(),
                      divider: Int? = null) {
    layoutManager = LinearLayoutManager(context)
    this.itemAnimator = itemAnimator
    divider?.let { addItemDecoration(DividerItemDecoration(context, it)) }
    this.adapter = adapter
}
