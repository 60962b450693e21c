/*
 * Lists what the presenter needs from the screen: read the current input, show, filter or fill
 * suggestions, and close with a chosen query.
 */
package com.daldetro.synomanager.features.torrentsearchfilter

import com.daldetro.synomanager.core.MvpView

interface TorrentSearchFilterView : MvpView {
    val input: String

    fun showKeyboard()
    fun setSuggestions(suggestions: List<String>)
    fun filterAdapter(query: String)
    /**
     * Null empties the input.
     */
    fun fillInput(query: String?)

    fun finishActivity(query: String)
}
