/*
 * Shows torrent search results in a list and hands every user action to the presenter, which
 * drives the screen back through the TorrentSearchView methods. A search starts from a filter
 * screen opened by the navigator, and its result comes back through onActivityResult into
 * presenter.startSearch. Tapping a row reports its position to the presenter, which can answer
 * with showDownloadDialog for that same position. Menu items only exist after onCreateOptionsMenu,
 * so calls that show or hide them before then are ignored. An analytics event is logged next to
 * each user action.
 */
package com.daldetro.synomanager.features.torrentsearch

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.afollestad.materialdialogs.MaterialDialog
import com.github.salomonbrys.kodein.instance
import com.github.salomonbrys.kodein.with
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter
import com.mikepenz.fastadapter.commons.utils.FastAdapterDiffUtil
import com.daldetro.android.kotlinextensions.init
import com.daldetro.android.kotlinextensions.makeGone
import com.daldetro.android.kotlinextensions.makeVisible
import com.daldetro.android.kotlinextensions.onClick
import com.daldetro.synomanager.R
import com.daldetro.synomanager.core.MvpFragment
import com.daldetro.synomanager.entity.response.TorrentSearchResponse
import com.daldetro.synomanager.features.torrentsearchsettings.TorrentSearchSortDialog
import com.daldetro.synomanager.services.analytics.Event

class TorrentSearchFragment : MvpFragment<TorrentSearchPresenter, TorrentSearchView>(), TorrentSearchView {

    companion object {
        val TAG = TorrentSearchFragment::class.java.simpleName!!

        fun newInstance() = TorrentSearchFragment()
    }

    /**
     * Resolved lazily through Kodein, with this fragment passed as the binding's argument.
     */
    override val presenter: TorrentSearchPresenter by with(this).instance()
    private val sortDialog: TorrentSearchSortDialog by with(this).instance()
    /**
     * Created once per fragment instance rather than per view, so positions given to the presenter
     * always index into this adapter.
     */
    private val adapter = FastItemAdapter<TorrentSearchItem>()
    private lateinit var filterMenuItem: MenuItem
    private lateinit var sortMenuItem: MenuItem

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_torrent_search, container, false)

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_torrent_search, menu)
        filterMenuItem = menu.findItem(R.id.menu_torrent_search_filter)
        sortMenuItem = menu.findItem(R.id.menu_torrent_search_sort)
        // Sets the starting icon state each time the menu is inflated, whatever the presenter
        // asked for before.
        hideFilterMenuIcon()
        showSortMenuIcon()
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without this, onCreateOptionsMenu is never called and the menu fields stay
        // uninitialized.
        setHasOptionsMenu(true)

        view.findViewById<RecyclerView>(R.id.recycler).init(adapter, DefaultItemAnimator(), DividerItemDecoration.VERTICAL)
        // Returning true marks the click as consumed.
        adapter.withOnClickListener { _, _, _, position -> presenter.onItemClick(position); true }

        // The callback is assigned again on every view creation, so it always refers to the
        // current presenter calls.
        sortDialog.onSubmit = {
            presenter.onSortSubmit()
            analytics.logEvent(Event.TorrentsearchSortSubmit)
        }

        // Runs last, so anything the presenter pushes right away finds the recycler and callbacks
        // already wired.
        presenter.loadInitialState()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // When the navigator yields no value for this result, no search starts.
        navigator.resultTorrentSearchFilter(requestCode, resultCode, data)?.let(presenter::startSearch)
    }

    override fun onResume() {
        super.onResume()
        // Reports the screen only while visible, since a hidden fragment still gets onResume.
        if (!isHidden)
            analytics.setCurrentScreen(activity, javaClass.simpleName)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Covers fragments switched with show and hide, which do not pass through onResume again.
        if (!hidden)
            analytics.setCurrentScreen(activity, javaClass.simpleName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Closes the dialog together with the view so it cannot outlive the screen it belongs to.
        sortDialog.dismiss()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        R.id.menu_torrent_search -> onSearchClick()
        R.id.menu_torrent_search_sort -> onSortClick()
        R.id.menu_torrent_search_filter -> onFilterClick()
        else -> super.onOptionsItemSelected(item)
    }

    private fun onSearchClick(): Boolean {
        navigator.startTorrentSearchFilter(this)
        analytics.logEvent(Event.TorrentsearchSearch)
        return true
    }

    private fun onSortClick(): Boolean {
        sortDialog.show()
        analytics.logEvent(Event.TorrentsearchSort)
        return true
    }

    private fun onFilterClick(): Boolean {
        return true
    }

    override fun clearSearchResults() {
        adapter.clear()
    }

    override fun setSearchResults(items: List<TorrentSearchResponse.Item>) {
        // Wraps each response item and lets the diff utility dispatch only the changed rows, not a
        // full refresh.
        FastAdapterDiffUtil.set(adapter, items.map { TorrentSearchItem(it) })
    }

    override fun countSearchResults() = adapter.adapterItemCount

    override fun showSearchProgress(query: String) {
        // view!! throws if the presenter calls this while no view exists, for example after
        // onDestroyView.
        view!!.findViewById<TextView>(R.id.searchStop).onClick {
            presenter.onSearchStop()
            analytics.logEvent(Event.TorrentsearchSearchStop)
        }
        // The query is inserted into the formatted label string.
        view!!.findViewById<TextView>(R.id.searchProgressQuery).text = getString(R.string.torrentsearch_search_label, query)
        view!!.findViewById<LinearLayout>(R.id.searchProgress).makeVisible()
    }

    override fun hideSearchProgress() {
        view!!.findViewById<LinearLayout>(R.id.searchProgress).makeGone()
    }

    override fun showFilterMenuIcon() {
        if (::filterMenuItem.isInitialized)
            filterMenuItem.isVisible = false
    }

    override fun hideFilterMenuIcon() {
        if (::filterMenuItem.isInitialized)
            filterMenuItem.isVisible = false
    }

    override fun showSortMenuIcon() {
        if (::sortMenuItem.isInitialized)
            sortMenuItem.isVisible = true
    }

    override fun hideSortMenuIcon() {
        if (::sortMenuItem.isInitialized)
            sortMenuItem.isVisible = false
    }

    override fun showDownloadDialog(position: Int) {
        // The position is captured when the dialog is built, and the model is read from the
        // adapter only when an entry is picked.
        MaterialDialog.Builder(activity).items()
                .items(R.array.torrentsearch_download_dialog_items)
                .itemsCallback { _, _, index, _ ->
                    when (index) {
                        // Indexes follow the order of the string array: 0 starts a download, 1
                        // opens the browser, and any other index does nothing.
                        0 -> {
                            presenter.onDownloadClick(adapter.getAdapterItem(position).model)
                            analytics.logEvent(Event.TorrentsearchDownload)
                        }
                        1 -> {
                            presenter.onOpenBrowserClick(adapter.getAdapterItem(position).model)
                            analytics.logEvent(Event.TorrentsearchOpenBrowser)
                        }
                    }
                }
                .show()

    }

    /**
     * Delegates to the navigator with the hosting activity, which is needed to launch the browser.
     */
    override fun openBrowser(url: String) = navigator.openBrowser(activity, url)

}
