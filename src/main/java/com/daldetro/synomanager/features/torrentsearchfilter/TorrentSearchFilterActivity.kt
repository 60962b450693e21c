/*
 * The torrent search screen: an input with a clear button above the search history. Typing filters
 * the history rows, a row's fill button copies it into the input, and a row or the keyboard's
 * search action sends that query; the presenter saves it and the screen closes with it.
 */
package com.daldetro.synomanager.features.torrentsearchfilter

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import com.github.salomonbrys.kodein.instance
import com.github.salomonbrys.kodein.with
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter
import com.mikepenz.fastadapter.listeners.ClickEventHook
import com.daldetro.android.kotlinextensions.SimpleTextWatcher
import com.daldetro.android.kotlinextensions.init
import com.daldetro.android.kotlinextensions.onClick
import com.daldetro.synomanager.R
import com.daldetro.synomanager.core.MvpActivity
import com.daldetro.synomanager.services.analytics.Event
import kotlinx.android.synthetic.main.activity_torrent_search_filter.*

class TorrentSearchFilterActivity : MvpActivity<TorrentSearchFilterPresenter, TorrentSearchFilterView>(), TorrentSearchFilterView {

    override val presenter by with(this).instance<TorrentSearchFilterPresenter>()
    private val adapter = FastItemAdapter<TorrentSearchSuggestionItem>()

    override val input: String
        get() = searchInput.text.toString()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_torrent_search_filter)

        recycler.init(adapter, null)
        // A history row keeps the suggestion whose text contains the typed query.
        adapter.itemFilter.withFilterPredicate { item, constraint -> item.model.contains(constraint ?: "", true) }
        adapter.withOnClickListener { _, _, item, _ ->
            onSearchClick(item.model)
            true
        }
        // The fill button copies its row into the input instead of searching.
        adapter.withEventHook(object : ClickEventHook<TorrentSearchSuggestionItem>() {
            override fun onBind(vh: RecyclerView.ViewHolder): View? =
                    (vh as? TorrentSearchSuggestionItem.ViewHolder)?.searchFill

            override fun onClick(v: View, position: Int, fastAdapter: FastAdapter<TorrentSearchSuggestionItem>, item: TorrentSearchSuggestionItem) {
                presenter.onHistoryItemFill(item.model)
            }
        })

        searchInput.addTextChangedListener(SimpleTextWatcher().apply {
            onTextChanged { presenter.onQueryChanged(it) }
        })
        searchInput.setOnEditorActionListener { _, actionId, _ ->
            // A blank input has nothing to search for.
            if (actionId == EditorInfo.IME_ACTION_SEARCH && input.isNotBlank()) onSearchClick(input)
            actionId == EditorInfo.IME_ACTION_SEARCH
        }
        searchClear.onClick { presenter.onClearClick() }

        presenter.loadHistory()
    }

    private fun onSearchClick(query: String) {
        presenter.onSearchClick(query)
        analytics.logEvent(Event.TorrentsearchSearchSubmit)
    }

    override fun showKeyboard() {
        searchInput.requestFocus()
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .showSoftInput(searchInput, InputMethodManager.SHOW_IMPLICIT)
    }

    override fun setSuggestions(suggestions: List<String>) {
        adapter.set(suggestions.map { TorrentSearchSuggestionItem(it) })
    }

    override fun filterAdapter(query: String) {
        // The count is read once the filtered rows are in the adapter, on the main thread.
        adapter.itemFilter.filter(query) { presenter.onItemsFiltered(query, adapter.adapterItemCount) }
    }

    override fun fillInput(query: String?) {
        searchInput.setText(query)
        searchInput.setSelection(searchInput.text.length)
    }

    override fun finishActivity(query: String) = navigator.finishTorrentSearchFilter(this, query)
}
