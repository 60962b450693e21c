/*
 * Lets the user pick a sort field and a sort direction for torrent search results, prefilled from
 * stored settings and saved back. show loads the settings through an Rx use case, then opens the
 * dialog and checks the matching radio buttons. The positive button reads both radio groups, saves
 * them, calls onSubmit and closes the dialog. A single disposable field holds whichever
 * subscription ran last, and dismiss disposes it before closing.
 */
package com.daldetro.synomanager.features.torrentsearchsettings

import android.content.Context

import com.afollestad.materialdialogs.MaterialDialog
import com.daldetro.synomanager.R
import com.daldetro.synomanager.entity.TorrentSearchSettings
import com.daldetro.synomanager.usecases.downloadstation.GetTorrentSearchSettings
import com.daldetro.synomanager.usecases.downloadstation.SaveTorrentSearchSettings

import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.dialog_torrent_search_sort.view.*

class TorrentSearchSortDialog(
    internal val context: Context,
    private val getTorrentSearchSettings: GetTorrentSearchSettings,
    private val saveTorrentSearchSettings: SaveTorrentSearchSettings
) {
    // Built on first use. With autoDismiss off, the dialog stays open until the save succeeds or
    // cancel is pressed.
    private val dialog: MaterialDialog by lazy {
        MaterialDialog.Builder(context)
            .title(R.string.torrentsearchsettings_sort_dialog_title)
            .positiveText(R.string.torrentsearchsettings_sort_dialog_reload_search)
            .negativeText(R.string.cancel)
            .customView(R.layout.dialog_torrent_search_sort, true)
            .autoDismiss(false)
            .onPositive { _, _ -> saveSelection() }
            .onNegative { _, _ -> dismiss() }
            .build()
    }

    // Reassigned by both show and saveSelection, so dismiss disposes only the latest subscription.
    private var disposable: Disposable? = null
    // Runs only after a successful save, just before the dialog closes.
    var onSubmit: (() -> Unit)? = null

    fun show() {
        disposable = getTorrentSearchSettings.execute()
            .subscribe { settings ->
                dialog.show()
                // Runs after show, so the custom view is already inflated when its buttons are
                // checked.
                setSelection(selected = settings)
            }
    }

    fun dismiss() {
        disposable?.dispose()
        dialog.dismiss()
    }

    private fun setSelection(selected: TorrentSearchSettings) {
        // Checking one button in a radio group clears the others, so only the stored choice stays
        // selected.
        when (selected.sortBy) {
            TorrentSearchSettings.SortBy.TITLE -> dialog.view.name.isChecked = true
            TorrentSearchSettings.SortBy.SIZE -> dialog.view.size.isChecked = true
            TorrentSearchSettings.SortBy.DATE -> dialog.view.date.isChecked = true
            TorrentSearchSettings.SortBy.SEEDS -> dialog.view.seeds.isChecked = true
            TorrentSearchSettings.SortBy.PROVIDER -> dialog.view.provider.isChecked = true
        }

        when (selected.sortDirection) {
            TorrentSearchSettings.SortDirection.ASC -> dialog.view.ascending.isChecked = true
            TorrentSearchSettings.SortDirection.DESC -> dialog.view.descending.isChecked = true
        }
    }

    internal fun saveSelection() {
        // Maps the checked id back to the enum. With nothing checked, the id is -1 and the else
        // branch picks SEEDS.
        val sortBy = dialog.view.groupSortBy.let {
            when (it.checkedRadioButtonId) {
                R.id.name -> TorrentSearchSettings.SortBy.TITLE
                R.id.size -> TorrentSearchSettings.SortBy.SIZE
                R.id.date -> TorrentSearchSettings.SortBy.DATE
                R.id.seeds -> TorrentSearchSettings.SortBy.SEEDS
                R.id.provider -> TorrentSearchSettings.SortBy.PROVIDER
                else -> TorrentSearchSettings.SortBy.SEEDS
            }
        }
        // Falls back to DESC when no direction is checked.
        val sortDirection = dialog.view.groupSortDirection.let {
            when (it.checkedRadioButtonId) {
                R.id.ascending -> TorrentSearchSettings.SortDirection.ASC
                R.id.descending -> TorrentSearchSettings.SortDirection.DESC
                else -> TorrentSearchSettings.SortDirection.DESC
            }
        }

        // On error the stack trace is printed and the dialog stays open.
        disposable = saveTorrentSearchSettings.execute(params = SaveTorrentSearchSettings.Params(sortBy, sortDirection))
            .subscribe({
                onSubmit?.invoke()
                dismiss()
            }, Throwable::printStackTrace)
    }
}
