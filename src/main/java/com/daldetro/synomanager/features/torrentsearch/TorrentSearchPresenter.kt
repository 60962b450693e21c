/*
 * Drives the torrent search screen. startSearch puts the view into a loading state and subscribes
 * to SearchTorrent, whose emissions are handled on the main thread by onSearchNext, onSearchFailed
 * and onSearchCompleted. The query and the server's task id are kept between calls, so a sort
 * submit can rerun the same search. Download clicks run CreateTask and report through a progress
 * dialog and toasts.
 */
package com.daldetro.synomanager.features.torrentsearch

import com.daldetro.synomanager.core.MvpPresenter
import com.daldetro.synomanager.entity.body.TaskAddBody
import com.daldetro.synomanager.entity.response.TorrentSearchResponse
import com.daldetro.synomanager.usecases.downloadstation.CreateTask
import com.daldetro.synomanager.usecases.downloadstation.SearchTorrent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import timber.log.Timber

class TorrentSearchPresenter(
    private val searchTorrent: SearchTorrent,
    private val createTask: CreateTask
) : MvpPresenter<TorrentSearchView>() {

  /**
   * reloadSearch needs both the last query and the task id, and taskId is overwritten by every
   * response batch.
   */
  private var query: String? = null
  private var taskId: String? = null

  fun loadInitialState() {
    view.showEmptyState("Search anything you want")
  }

  fun startSearch(query: String?) {
    if (query != null) {
      this.query = query
      // A new query drops the old task id, so the search starts with a null id instead of
      // continuing an earlier task.
      taskId = null
      startSearch(query, taskId)
    }
  }

  private fun reloadSearch() {
    // If no query has been submitted yet, a sort submit does nothing.
    val query = this.query ?: return
    startSearch(query, taskId)
  }

  private fun startSearch(query: String, taskid: String?) {
    // Runs before the new subscription is added to disposables.
    clearDisposables()

    view.run {
      showLoadingState()
      clearSearchResults()
      hideFilterMenuIcon()
      hideSortMenuIcon()
      showSearchProgress(query)
    }

    searchTorrent.execute(SearchTorrent.Params(query, taskid))
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(::onSearchNext, ::onSearchFailed, ::onSearchCompleted)
        .addTo(disposables)
  }

  private fun onSearchNext(torrentSearchResponse: TorrentSearchResponse) {
    taskId = torrentSearchResponse.taskid
    // A batch with no items neither switches to content nor replaces the results, so an empty
    // first batch leaves the loading state up until completion.
    if (torrentSearchResponse.items.isNotEmpty()) {
      view.showContentState()
      view.setSearchResults(torrentSearchResponse.items)
    }
  }

  private fun onSearchFailed(throwable: Throwable) {
    view.run {
      hideSearchProgress()
      showEmptyState("Search error occurred")
    }
    throwable.printStackTrace()
  }

  private fun onSearchCompleted() {
    // The empty state depends on what the view holds, not on the last batch, so results set by
    // earlier batches still count.
    if (view.countSearchResults() == 0) {
      view.showEmptyState("Could not find any results")
    }
    view.run {
      hideSearchProgress()
      showFilterMenuIcon()
      showSortMenuIcon()
    }
  }

  fun onSearchStop() {
    clearDisposables()
    onSearchCompleted()
  }

  fun onSortSubmit() {
    reloadSearch()
  }

  fun onItemClick(position: Int) {
    view.showDownloadDialog(position)
  }

  fun onDownloadClick(model: TorrentSearchResponse.Item) {
    // Cancelling the dialog disposes everything, and a search still running ends as if stopped.
    view.showProgressDialog("Creating download task...") { onSearchStop() }
    createTask.execute(TaskAddBody(model.downloadUri, null))
        .subscribe(::onCreateTaskCompleted, ::onCreateTaskFailed)
        .addTo(disposables)
  }

  fun onDownloadCreateClick(model: TorrentSearchResponse.Item) {
    // Logs the title only when a Timber tree is planted; this click does nothing else.
    if (Timber.treeCount() > 0) Timber.d(model.title)
  }

  fun onOpenBrowserClick(model: TorrentSearchResponse.Item) {
    view.openBrowser(model.externalLink)
  }

  private fun onCreateTaskCompleted() {
    view.dismissProgressDialog()
    view.showToastLong("Task created successfully!")
  }

  private fun onCreateTaskFailed(throwable: Throwable) {
    view.dismissProgressDialog()
    view.showToastLong("Could not add task. Try again.")
  }
}
