/*
 * Shows one Download Station task as a row in a FastAdapter list. The ViewHolder finds the row's
 * views in item_task once. bindView then fills them from the wrapped Task: a selection background,
 * the title, a status icon tinted by status, a status line built from FORMAT_STATUS, and speed and
 * time-left fields that are hidden when empty. The private helpers read only the model, so binding
 * again redraws the row from the task's current values. getIdentifier and getType tell the adapter
 * which task and which view kind each row holds.
 */
package com.daldetro.synomanager.features.downloadstation

import android.graphics.PorterDuff
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.mikepenz.fastadapter.items.ModelAbstractItem
import com.mikepenz.iconics.view.IconicsTextView
import com.daldetro.android.kotlinextensions.context
import com.daldetro.android.kotlinextensions.getColorFromAttr
import com.daldetro.android.kotlinextensions.getColorFromRes
import com.daldetro.android.kotlinextensions.getSelectableItemBackground
import com.daldetro.android.kotlinextensions.makeGoneIfEmpty
import com.daldetro.synomanager.R
import com.daldetro.synomanager.core.toStringBytes
import com.daldetro.synomanager.core.toStringTimeLeft
import com.daldetro.synomanager.entity.Task
import java.util.Locale

class TaskItem(model: Task) : ModelAbstractItem<Task, TaskItem, TaskItem.ViewHolder>(model) {
  /**
   * Status name, a percentage with one decimal (%% prints a literal percent sign) and a size text,
   * joined by spaced bullets; a percentage of 42.46 prints as 42.5%.
   */
  private val FORMAT_STATUS = "%s  •  %.1f%%  •  %s"

  override fun bindView(vh: ViewHolder, payloads: MutableList<Any?>) {
    super.bindView(vh, payloads)

    //set background color according to selected state
    if (isSelected) vh.itemView.setBackgroundColor(vh.context.getColorFromAttr(R.attr.colorSelected))
    else vh.itemView.setBackgroundResource(vh.context.getSelectableItemBackground())

    // apply task values to views
    with(vh) {
      // Every field is assigned on every bind, empty strings included, so a recycled holder never
      // keeps text from another task.
      title.text = model.title
      icon.setImageResource(iconDrawableRes())
      // The tint is applied to the icon's background drawable, not to its image; SRC_IN keeps the
      // drawable's shape and replaces its color.
      icon.background.setColorFilter(vh.context.getColorFromRes(iconColorRes()), PorterDuff.Mode.SRC_IN)
      // Finished, seeding and hash-checking tasks show only the downloaded size; extracting shows
      // the extract percentage; all other statuses, such as paused or error, show downloaded and
      // total size.
      status.text = if (model.status == Task.Status.FINISHED || model.status == Task.Status.SEEDING || model.status == Task.Status.HASH_CHECKING) statusDone()
      else if (model.status == Task.Status.EXTRACTING) statusExtracting()
      else statusDownloading()
      // The {cmd-...} tokens are rendered as icons by IconicsTextView. Upload speed depends only
      // on the speed being above zero, so a seeding task can show it.
      downloadSpeed.text = if (model.status == Task.Status.DOWNLOADING) "{cmd-chevron-down} ${model.additional.transfer.speedDownload.toStringBytes()}/s" else ""
      uploadSpeed.text = if (model.additional.transfer.speedUpload > 0) "{cmd-chevron-up} ${model.additional.transfer.speedUpload.toStringBytes()}/s" else ""
      // A downloading task whose speed is zero shows no time left.
      eta.text = if (model.status == Task.Status.DOWNLOADING && model.additional.transfer.speedDownload > 0) "{cmd-clock} ${model.timeLeft().toStringTimeLeft()}" else ""
      // Runs after the texts are set, so each field's visibility matches its current content.
      downloadSpeed.makeGoneIfEmpty()
      uploadSpeed.makeGoneIfEmpty()
      eta.makeGoneIfEmpty()
    }
  }

  private fun statusDone() = String.format(Locale.getDefault(), FORMAT_STATUS, model.statusName(), model.downloadPercentage(), model.additional.transfer.sizeDownloaded.toStringBytes())

  private fun statusExtracting() =
      String.format(Locale.getDefault(), FORMAT_STATUS, model.statusName(), model.extractPercentage(), model.additional.transfer.sizeDownloaded.toStringBytes())

  private fun statusDownloading() =
      String.format(Locale.getDefault(), FORMAT_STATUS, model.statusName(), model.downloadPercentage(), "${model.additional.transfer.sizeDownloaded.toStringBytes()} / ${model.size.toStringBytes()}")

  /**
   * Statuses not listed here fall back to the unknown icon.
   */
  private fun iconDrawableRes(): Int = when (model.status) {
    Task.Status.WAITING -> R.drawable.ic_status_waiting
    Task.Status.DOWNLOADING -> R.drawable.ic_status_downloading
    Task.Status.PAUSED -> R.drawable.ic_status_paused
    Task.Status.FINISHING -> R.drawable.ic_status_finishing
    Task.Status.FINISHED -> R.drawable.ic_status_finished
    Task.Status.HASH_CHECKING -> R.drawable.ic_status_hash_checking
    Task.Status.SEEDING -> R.drawable.ic_status_seeding
    Task.Status.FILEHOSTING_WAITING -> R.drawable.ic_status_filehosting_waiting
    Task.Status.EXTRACTING -> R.drawable.ic_status_extracting
    Task.Status.ERROR -> R.drawable.ic_status_error
    else -> R.drawable.ic_status_unknown
  }

  /**
   * Several statuses share a color: downloading, finishing and filehosting-waiting are light
   * green, and hash checking and extracting are brown.
   */
  private fun iconColorRes(): Int = when (model.status) {
    Task.Status.WAITING -> R.color.material_orange_500
    Task.Status.DOWNLOADING -> R.color.material_light_green_600
    Task.Status.PAUSED -> R.color.material_blue_grey_500
    Task.Status.FINISHING -> R.color.material_light_green_600
    Task.Status.FINISHED -> R.color.material_teal_500
    Task.Status.HASH_CHECKING -> R.color.material_brown_500
    Task.Status.SEEDING -> R.color.material_light_blue_600
    Task.Status.FILEHOSTING_WAITING -> R.color.material_light_green_600
    Task.Status.EXTRACTING -> R.color.material_brown_500
    Task.Status.ERROR -> R.color.material_red_500
    else -> R.color.accent
  }

  override fun getIdentifier(): Long {
    // Comes from the task id's hash, so the same task keeps its identifier across refreshes; tasks
    // whose ids hash alike get the same identifier.
    return model.id.hashCode().toLong()
  }

  override fun getViewHolder(view: View): ViewHolder {
    return ViewHolder(view)
  }

  override fun getLayoutRes(): Int {
    return R.layout.item_task
  }

  override fun getType(): Int {
    return R.id.item_task
  }

  /**
   * The six ids must exist in item_task with these view types, or the lookups fail when the holder
   * is created.
   */
  class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val icon: ImageView = itemView.findViewById(R.id.icon)
    val title: TextView = itemView.findViewById(R.id.title)
    val status: TextView = itemView.findViewById(R.id.status)
    val downloadSpeed: IconicsTextView = itemView.findViewById(R.id.downloadSpeed)
    val uploadSpeed: IconicsTextView = itemView.findViewById(R.id.uploadSpeed)
    val eta: IconicsTextView = itemView.findViewById(R.id.eta)
  }
}
