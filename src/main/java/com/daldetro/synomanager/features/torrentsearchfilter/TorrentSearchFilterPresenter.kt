/*
 * Runs a search-history screen. It loads saved suggestions through one use case and shows them in
 * reversed order, or an empty state if there are none. A search saves the query through a second
 * use case, then closes the screen with that query. Both subscriptions are added to the shared
 * disposables.
 */
package com.daldetro.synomanager.features.torrentsearchfilter

import com.daldetro.synomanager.core.MvpPresenter
import com.daldetro.synomanager.entity.TorrentSearchSettings
import com.daldetro.synomanager.usecases.downloadstation.AddTorrentSearchSuggestion
import com.daldetro.synomanager.usecases.downloadstation.GetTorrentSearchSettings
import io.reactivex.rxkotlin.addTo

class TorrentSearchFilterPresenter(private val getTorrentSearchSettings: GetTorrentSearchSettings,
                                   private val addTorrentSearchSuggestion: AddTorrentSearchSuggestion) : MvpPresenter<TorrentSearchFilterView>() {
    fun loadHistory() {
        view.showLoadingState()

        getTorrentSearchSettings
                .execute()
                .subscribe(::onLoadCompleted, ::onLoadFailed)
                .addTo(disposables)
    }

    fun onLoadCompleted(torrentSearchSettings: TorrentSearchSettings) {
        if (torrentSearchSettings.suggestions.isEmpty())
            view.showEmptyState()
        else {
            view.showContentState()
            // asReversed wraps the list in a reversed view without copying it, so the last stored
            // suggestion is listed first.
            view.setSuggestions(torrentSearchSettings.suggestions.asReversed())
        }
    }

    fun onLoadFailed(t: Throwable) {
    }

    fun onQueryChanged(query: String) {
        view.filterAdapter(query)
    }

    fun onHistoryItemFill(query: String) {
        view.fillInput(query)
        view.showKeyboard()
    }

    /**
     * Called after the view filters its adapter: a query that leaves zero matches shows the empty
     * state even when history exists.
     */
    fun onItemsFiltered(query: String, resultSize: Int) {
        if (resultSize == 0)
            view.showEmptyState()
        else
            view.showContentState()
    }

    fun onClearClick() {
        // With empty input, clear closes the screen; otherwise it passes null to fillInput, which
        // only empties the input.
        if (view.input.isEmpty())
            view.finishActivity()
        else
            view.fillInput(null)
    }

    fun onSearchClick(query: String) {
        // The screen closes with the query only after the save completes; if the save fails, it
        // stays open and shows the error message.
        addTorrentSearchSuggestion
                .execute(query)
                .subscribe({ onSaveCompleted(query) }, ::onSaveFailed)
                .addTo(disposables)
    }

    fun onSaveCompleted(query: String) {
        view.finishActivity(query)
    }

    fun onSaveFailed(t: Throwable) {
        view.showToastLong(errorHandler.getMessage(t))
    }
}
