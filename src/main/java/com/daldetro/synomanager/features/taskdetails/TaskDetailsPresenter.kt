/*
 * Turns each task emitted by the task publisher into labelled rows grouped under headers. On every
 * emission it clears the view's buffer and adds general and transfer sections. It then adds a
 * torrent or emule section depending on the task type, and calls setItems so the whole list is
 * replaced at once. Failures are only printed.
 */
package com.daldetro.synomanager.features.taskdetails

import com.daldetro.synomanager.R
import com.daldetro.synomanager.core.MvpPresenter
import com.daldetro.synomanager.core.toStringBytes
import com.daldetro.synomanager.core.toStringTimeLeft
import com.daldetro.synomanager.entity.Task
import com.daldetro.synomanager.features.task.TaskPresenter

class TaskDetailsPresenter(private val taskPresenter: TaskPresenter) : MvpPresenter<TaskDetailsView>() {

  fun observeTask() {
    // The subscription is handed to the base presenter's dispose; each emission rebuilds the list
    // in full.
    dispose(taskPresenter.taskPublisher
        .subscribe(this::onLoadCompleted, this::onLoadFailed))
  }

  private fun onLoadCompleted(task: Task) {
    view.showContentState()

    // Clearing first matters: without it each new emission would append to the previous rows.
    view.clearItems()

    //general
    view.addHeader(R.string.taskdetails_header_general)
    view.addParam(R.string.taskdetails_name, task.title)
    view.addParam(R.string.taskdetails_created, task.timeCreated())
    view.addParam(R.string.taskdetails_destination, task.additional.detail.destination)
    view.addParam(R.string.taskdetails_owner, task.username)
    // A missing priority shows as a dash; "high" becomes "High".
    val priority = task.additional.detail.priority?.capitalize() ?: "-"
    view.addParam(R.string.taskdetails_priority, priority)
    // The enum name is lowercased before capitalizing, so TORRENT shows as Torrent; a null type
    // shows as other.
    val type = task.type?.name?.toLowerCase()?.capitalize() ?: "other"
    view.addParam(R.string.taskdetails_type, type)
    view.addParam(R.string.taskdetails_uri, task.additional.detail.uri)

    //transfer
    view.addHeader(R.string.taskdetails_header_transfer)
    view.addParam(R.string.taskdetails_status, task.statusDetailsName())
    view.addParam(R.string.taskdetails_size, task.size.toStringBytes())
    // One decimal and a literal percent sign, e.g. 42.34 gives "42.3%".
    view.addParam(R.string.taskdetails_progress, "%.1f%%".format(task.downloadPercentage()))
    view.addParam(R.string.taskdetails_downloaded, task.additional.transfer.sizeDownloaded.toStringBytes())
    view.addParam(R.string.taskdetails_uploaded, task.additional.transfer.sizeUploaded.toStringBytes())
    view.addParam(R.string.taskdetails_download_speed,
        "${task.additional.transfer.speedDownload.toStringBytes()}/s")
    view.addParam(R.string.taskdetails_upload_speed,
        "${task.additional.transfer.speedUpload.toStringBytes()}/s")
    // A zero time left shows as a dash instead of a formatted duration.
    view.addParam(R.string.taskdetails_time_left,
        if (task.timeLeft() == 0L) "-" else task.timeLeft().toStringTimeLeft())

    //torrent
    if (task.type == Task.Type.TORRENT) {
      view.addHeader(R.string.taskdetails_header_torrent)
      view.addParam(R.string.taskdetails_total_peers, task.additional.detail.totalPeers.toString())
      view.addParam(R.string.taskdetails_seeders, task.additional.detail.connectedSeeders.toString())
      view.addParam(R.string.taskdetails_leechers, task.additional.detail.connectedLeechers.toString())
      // Tracker URLs go one per line; a null tracker list shows a dash, but an empty list gives an
      // empty string.
      val trackerText = task.additional.tracker?.map { it.url }?.joinToString("\n") ?: "-"
      view.addParam(R.string.taskdetails_trackers, trackerText)
    }

    //emule
    if (task.type == Task.Type.EMULE) {
      view.addHeader(R.string.taskdetails_header_emule)
      // Emule rows reuse the peer and seeder counters for the source and connected counts.
      view.addParam(R.string.taskdetails_total_sources, task.additional.detail.totalPeers.toString())
      view.addParam(R.string.taskdetails_connected, task.additional.detail.connectedSeeders.toString())
    }

    view.setItems()
  }

  private fun onLoadFailed(throwable: Throwable) {
    throwable.printStackTrace()
  }

}
