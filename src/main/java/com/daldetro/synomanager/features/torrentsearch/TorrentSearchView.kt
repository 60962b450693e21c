/*
 * Contract the search presenter drives: access to the result list plus toggles for the filter and
 * sort menu icons and the search progress indicator.
 */
package com.daldetro.synomanager.features.torrentsearch

import com.daldetro.synomanager.core.MvpView
import com.daldetro.synomanager.entity.response.TorrentSearchResponse

interface TorrentSearchView : MvpView {
  fun setSearchResults(items: List<TorrentSearchResponse.Item>)
  /**
   * The presenter reads this on completion to decide whether to show the no-results message.
   */
  fun countSearchResults(): Int
  fun clearSearchResults()
  fun showDownloadDialog(position: Int)
  fun openBrowser(url: String)
  fun showFilterMenuIcon()
  fun hideFilterMenuIcon()
  fun showSortMenuIcon()
  fun hideSortMenuIcon()
  fun showSearchProgress(query: String)
  fun hideSearchProgress()
}
