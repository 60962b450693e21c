/*
 * Hides a floating action button while a RecyclerView scrolls down and shows it again when it
 * scrolls up.
 */
package com.daldetro.synomanager.features.fabscroll

import android.support.design.widget.FloatingActionButton
import android.support.v7.widget.RecyclerView
import android.view.View

class FabScrollListener(private val fab: FloatingActionButton) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        // The visibility checks keep hide and show from being re-triggered on every scroll event;
        // a dy of zero changes nothing.
        if (dy > 0 && fab.visibility == View.VISIBLE) {
            fab.hide()
        } else if (dy < 0 && fab.visibility != View.VISIBLE) {
            fab.show()
        }
    }
}
