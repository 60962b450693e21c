/*
 * Shows Download Station tasks in a list and passes user actions to the presenter. The presenter
 * pushes data back through setTasks, addTasks, updateTask and removeTask. A long press starts a
 * contextual action mode through ActionModeHelper. While that mode is active, taps toggle
 * selection and setTasks drops incoming lists so the selection is not disturbed. Periodic
 * refreshing runs only while the fragment is resumed and visible: it starts in onResume or when
 * the fragment is shown, and stops in onPause or when it is hidden. Bulk resume, pause and delete
 * send the selected tasks to the presenter and then clear the selection.
 */
package com.daldetro.synomanager.features.downloadstation

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.DefaultItemAnimator
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import com.github.salomonbrys.kodein.instance
import com.github.salomonbrys.kodein.with
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter
import com.mikepenz.fastadapter.commons.utils.DiffCallback
import com.mikepenz.fastadapter.commons.utils.FastAdapterDiffUtil
import com.mikepenz.fastadapter_extensions.ActionModeHelper
import com.daldetro.android.kotlinextensions.init
import com.daldetro.android.kotlinextensions.onClick
import com.daldetro.synomanager.R
import com.daldetro.synomanager.core.MvpFragment
import com.daldetro.synomanager.entity.Task
import com.daldetro.synomanager.features.fabscroll.FabScrollListener
import com.daldetro.synomanager.services.analytics.Event
import kotlinx.android.synthetic.main.fragment_download_station.*

class DownloadStationFragment : MvpFragment<DownloadStationPresenter, DownloadStationView>(), DownloadStationView, ActionModeCallback.Listener {
    override val presenter: DownloadStationPresenter by with(this).instance()

    private val adapter = FastItemAdapter<TaskItem>()
    // Built lazily because it casts activity, which is null while the fragment is being
    // constructed; its first use is in onViewCreated, when the fragment is attached.
    private val actionModeHelper by lazy {
        ActionModeHelper(adapter, R.menu.menu_download_station_cab, ActionModeCallback(activity as AppCompatActivity, this))
    }

    companion object {
        val TAG: String = "DownloadStationFragment"
        fun newInstance(): DownloadStationFragment {
            return DownloadStationFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_download_station, container, false)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_download_station, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without this call onCreateOptionsMenu never runs, so the select and settings entries
        // would not appear.
        setHasOptionsMenu(true)

        //recycler
        recycler.init(adapter, DefaultItemAnimator())
        recycler.addOnScrollListener(FabScrollListener(addTask))
        // A zero change duration makes the frequent in-place refresh updates redraw rows without a
        // change animation.
        recycler.itemAnimator!!.changeDuration = 0

        //add task
        addTask.onClick {
            navigator.startTaskAdd(activity)
            analytics.logEvent(Event.DownloadstationAddTask)
        }

        adapter.withSelectable(true)
        adapter.withMultiSelect(true)
        adapter.withSelectOnLongClick(true)
        // In action mode a tap updates the selection, redraws that row and lets checkActionMode
        // re-evaluate the mode against the new selection. Outside action mode a tap opens the
        // task. Returning true consumes the click.
        adapter.withOnClickListener { _, _, item, position ->
            //update selection if is in ActionMode
            if (actionModeHelper.isActive) {
                adapter.notifyItemChanged(position)
                actionModeHelper.checkActionMode(activity as AppCompatActivity)
                analytics.logEvent(Event.DownloadstationTaskSelect)
            } else {
                onTaskClick(item.model!!)
            }
            true
        }
        // The helper handles the long press at this position, and the returned isActive tells
        // FastAdapter whether the event is consumed.
        adapter.withOnPreLongClickListener { _, _, _, position ->
            actionModeHelper.onLongClick(activity as AppCompatActivity, position)
            actionModeHelper.isActive
        }

        //action mode
        actionModeHelper.withTitleProvider(SelectionTitleProvider)

        //load tasks
        presenter.loadTasks()
    }

    override fun onResume() {
        super.onResume()
        // onResume also runs while the fragment is hidden, so refreshing and screen tracking are
        // left to onHiddenChanged in that case.
        if (!isHidden) {
            presenter.startRefreshing()
            analytics.setCurrentScreen(activity, javaClass.simpleName)
        }
    }

    override fun onPause() {
        super.onPause()
        presenter.stopRefreshing()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            // Ending the action mode on hide drops the selection, so setTasks accepts lists again
            // once the fragment is shown.
            actionModeHelper.reset()
            presenter.stopRefreshing()
        } else {
            presenter.startRefreshing()
            analytics.setCurrentScreen(activity, javaClass.simpleName)
        }
    }

    // Returns true for the three handled ids and defers every other id to super.
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_download_station_select_finished -> onSelectFinishedClick()
            R.id.menu_download_station_select_all -> onSelectAllClick()
            R.id.menu_download_station_settings -> {
                onSettingsClick()
                analytics.logEvent(Event.DownloadstationSettings)
            }
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    // Returns true for every id, including ids not matched below.
    override fun onActionModeItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_download_station_select_finished -> onSelectFinishedClick()
            R.id.menu_download_station_select_all -> onSelectAllClick()
            R.id.menu_download_station_deselect_all -> onDeselectAllClick()
            R.id.menu_download_station_resume -> onResumeTasksClick()
            R.id.menu_download_station_pause -> onPauseTasksClick()
            R.id.menu_download_station_delete -> onDeleteTasksClick()
        }
        return true
    }

    private fun onTaskClick(model: Task) {
        navigator.startTask(activity, model)
        analytics.logEvent(Event.DownloadstationTask)
    }

    private fun onSettingsClick() {
        navigator.startDownloadStationSettings(activity)
    }

    private fun onSelectAllClick() {
        adapter.select()
        actionModeHelper.checkActionMode(activity as AppCompatActivity)
    }

    // Adds each FINISHED task to the current selection by its adapter index and keeps any earlier
    // selection. For statuses [FINISHED, DOWNLOADING, FINISHED], indices 0 and 2 become selected.
    private fun onSelectFinishedClick() {
        adapter.adapterItems.forEachIndexed { index, item ->
            if (item.model!!.status == Task.Status.FINISHED) {
                adapter.select(index)
            }
        }
        actionModeHelper.checkActionMode(activity as AppCompatActivity)
    }

    private fun onDeselectAllClick() {
        adapter.deselect()
        actionModeHelper.checkActionMode(activity as AppCompatActivity)
    }

    // The selection is read before onDeselectAllClick clears it; with the order reversed the
    // presenter would get an empty list.
    private fun onResumeTasksClick() {
        presenter.resumeTasks(adapter.selectedItems.map { it.model!! })
        onDeselectAllClick()
        analytics.logEvent(Event.DownloadstationTaskResume)
    }

    private fun onPauseTasksClick() {
        presenter.pauseTasks(adapter.selectedItems.map { it.model!! })
        onDeselectAllClick()
        analytics.logEvent(Event.DownloadstationTaskPause)
    }

    private fun onDeleteTasksClick() {
        presenter.deleteTasks(adapter.selectedItems.map { it.model!! })
        onDeselectAllClick()
        analytics.logEvent(Event.DownloadstationTaskDelete)
    }

    // While action mode is active the new list is discarded, so the rows stay frozen until the
    // mode ends and a later refresh arrives.
    override fun setTasks(tasks: List<Task>) {
        if (!actionModeHelper.isActive) {
            val items = tasks.map { TaskItem(it) }
            FastAdapterDiffUtil.set(adapter, items, object : DiffCallback<TaskItem> {

                override fun getChangePayload(oldItem: TaskItem, oldItemPosition: Int, newItem: TaskItem, newItemPosition: Int): Any? {
                    return null
                }

                // A row keeps its identity across refreshes through the task id.
                override fun areItemsTheSame(oldItem: TaskItem, newItem: TaskItem): Boolean = oldItem.model!!.id == newItem.model!!.id
                // Only these fields decide whether a row is rebound; changes to any other Task
                // field do not redraw it.
                override fun areContentsTheSame(oldItem: TaskItem, newItem: TaskItem): Boolean = oldItem.model!!.id == newItem.model!!.id &&
                    oldItem.model!!.status == newItem.model!!.status &&
                    oldItem.model!!.size == newItem.model!!.size &&
                    oldItem.model!!.title == newItem.model!!.title &&
                    oldItem.model!!.type == newItem.model!!.type &&
                    oldItem.model!!.additional.transfer.sizeDownloaded == newItem.model!!.additional.transfer.sizeDownloaded &&
                    oldItem.model!!.additional.transfer.sizeUploaded == newItem.model!!.additional.transfer.sizeUploaded &&
                    oldItem.model!!.additional.transfer.speedDownload == newItem.model!!.additional.transfer.speedDownload &&
                    oldItem.model!!.additional.transfer.speedUpload == newItem.model!!.additional.transfer.speedUpload
            }, false)
        }
    }

    override fun addTasks(tasks: List<Task>) {
        adapter.add(tasks.map { TaskItem(it) })
    }

    // This only swaps the item's model and notifies nothing, so the row redraws on a later notify
    // such as notifyDataChanged.
    override fun updateTask(adapterPosition: Int, task: Task) {
        adapter.adapterItems[adapterPosition].withModel(task)
    }

    override fun removeTask(adapterPosition: Int) {
        adapter.remove(adapterPosition)
    }

    // Indexes in this list are the adapterPosition values that updateTask and removeTask take.
    override fun getTasks(): List<TaskItem> {
        return adapter.adapterItems
    }

    override fun notifyDataChanged() {
        adapter.notifyDataSetChanged()
    }

    override fun startLogin() {
        navigator.startLogin(activity)
    }

}
