/*
 * Drives the screen for adding a download task, where the link field is filled by typing, by
 * pasting from the clipboard or by picking a local file. Taps on the paste and choose buttons and
 * on the done menu item are logged to analytics, and the choose and done taps are also passed to
 * the presenter. The getters and show methods implement TaskAddView for the presenter to call.
 */
package com.daldetro.synomanager.features.taskadd

import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.Menu
import android.view.MenuItem

import com.afollestad.materialdialogs.folderselector.FileChooserDialog
import com.github.salomonbrys.kodein.instance
import com.github.salomonbrys.kodein.with
import com.daldetro.android.kotlinextensions.onClick
import com.daldetro.synomanager.R
import com.daldetro.synomanager.core.MvpActivity
import com.daldetro.synomanager.services.analytics.Event
import kotlinx.android.synthetic.main.activity_task_add.*

import java.io.File

class TaskAddActivity : MvpActivity<TaskAddPresenter, TaskAddView>(), TaskAddView, FileChooserDialog.FileCallback {

    /**
     * The presenter is resolved through Kodein with this activity passed as the factory argument.
     */
    override val presenter: TaskAddPresenter by with(this).instance()

    /**
     * Built lazily, so it is created on first use, after the activity exists, and the one instance
     * is reused each time; its tag is how showFileChooser finds a copy that is already attached.
     */
    private val fileChooser by lazy { FileChooserDialog.Builder(this).tag("FileChooser").extensionsFilter("").build() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_task_add)
        setToolbarTitle(R.string.taskadd_toolbar_title)
        setToolbarBackEnabled(true)

        pasteLink.onClick { onPasteLinkClick(); analytics.logEvent(Event.DownloadstationAddTaskPasteLink) }
        chooseFile.onClick { presenter.onChooseFileClick(); analytics.logEvent(Event.DownloadstationAddTaskChooseFile) }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_task_add, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.menu_task_add_done) {
            val linkText = link.text.toString()
            // The link is trimmed, so surrounding whitespace from a paste is not passed on;
            // returning true marks the item as handled.
            presenter.onDoneClick(linkText.trim())
            analytics.logEvent(Event.DownloadstationAddTaskSave)
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onFileSelection(dialog: FileChooserDialog, file: File) {
        link.setText(file.path)
        // Moves the cursor to the end, so further typing appends to the chosen path.
        link.setSelection(link.text.length)
    }

    private fun onPasteLinkClick() {
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Only the first clip item is used; when there is no clip, the field is left unchanged.
        if (clipboard.primaryClip != null && clipboard.primaryClip.getItemAt(0) != null) {
            link.setText(clipboard.primaryClip.getItemAt(0).text)
            link.setSelection(link.text.length)
        }
    }

    override fun showLinkError(textRes: Int) {
        link.error = getString(textRes)
    }

    /**
     * Never returns null despite the nullable type: an empty field gives an empty string.
     */
    override fun getDestinationText(): String? {
        return destination.text.toString()
    }

    override fun getUnzipPasswordText(): String? {
        return unzipPassword.text.toString()
    }

    override fun getUsernameText(): String? {
        return username.text.toString()
    }

    override fun getPasswordText(): String? {
        return userpass.text.toString()
    }

    override fun showFileChooser() {
        val tag = fileChooser.tag
        val fragmentManager = supportFragmentManager
        val dialog = fragmentManager.findFragmentByTag(tag)
        // Drop any chooser that is still attached before showing a new one
        if (dialog != null) {
            (dialog as DialogFragment).dismiss()
            // Committing with state loss allowed means the transaction is still committed if the
            // activity state has already been saved.
            fragmentManager.beginTransaction().remove(dialog).commitAllowingStateLoss()
        }
        fragmentManager.beginTransaction().add(fileChooser, fileChooser.tag).commitAllowingStateLoss()
    }

    override fun onFileChooserDismissed(dialog: FileChooserDialog) {
    }
}
