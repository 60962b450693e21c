/*
 * Shows the Download Station settings as a list whose rows are built one by one by the presenter.
 * onCreate sets up the layout, toolbar and recycler, then asks the presenter to load the settings.
 * The presenter calls back the add methods, each of which resolves string resources and appends
 * one item to the shared adapter, so rows appear in call order. Each row holds a callback for
 * reporting edits, and the Done menu item asks the presenter to save and logs an analytics event.
 */
package com.daldetro.synomanager.features.downloadstationsettings

import android.os.Bundle
import android.text.InputType
import android.view.Menu
import android.view.MenuItem
import com.github.salomonbrys.kodein.instance
import com.github.salomonbrys.kodein.with
import com.mikepenz.fastadapter.IItem
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter
import com.mikepenz.itemanimators.AlphaInAnimator
import com.daldetro.android.kotlinextensions.init
import com.daldetro.synomanager.R
import com.daldetro.synomanager.core.MvpActivity
import com.daldetro.synomanager.features.preferences.PrefCategoryItem
import com.daldetro.synomanager.features.preferences.PrefCheckboxItem
import com.daldetro.synomanager.features.preferences.PrefNumberInputItem
import com.daldetro.synomanager.features.preferences.PrefTextInputItem
import com.daldetro.synomanager.services.analytics.Event
import kotlinx.android.synthetic.main.activity_download_station_settings.*

class DownloadStationSettingsActivity : MvpActivity<DownloadStationSettingsPresenter, DownloadStationSettingsView>(), DownloadStationSettingsView {

    // Resolved lazily through Kodein, with this activity passed to the provider, so the presenter
    // comes into being on first read.
    override val presenter by with(this).instance<DownloadStationSettingsPresenter>()

    // Created with the activity, before onCreate, and used as the only list of rows.
    private val adapter = FastItemAdapter<IItem<*, *>>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_download_station_settings)
        setToolbarTitle(R.string.downloadstationsettings_toolbar_title)
        setToolbarBackEnabled(true)
        // The adapter must be attached before loading, so that rows added during loadSettings are
        // shown.
        recycler.init(adapter, AlphaInAnimator())
        // Runs last because the presenter's callbacks need the adapter and string resources to be
        // ready.
        presenter.loadSettings()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_download_station_settings, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Saves and logs on every tap, and returns true to mark the menu event as handled.
            R.id.menu_download_station_settings_done -> {
                presenter.saveSettings()
                analytics.logEvent(Event.DownloadstationSettingsSave)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun addCategory(nameRes: Int) {
        val name = getString(nameRes)
        adapter.add(PrefCategoryItem(name))
    }

    override fun addPrefCheckbox(nameRes: Int, summaryRes: Int, checked: Boolean, listener: (Boolean) -> Unit) {
        val name = getString(nameRes)
        val summary = getString(summaryRes)
        adapter.add(PrefCheckboxItem(name, summary, checked, listener))
    }

    override fun addPrefNumber(nameRes: Int, summaryRes: Int, value: Int, listener: (String) -> Unit) {
        val name = getString(nameRes)
        val summary = getString(summaryRes)
        // The Int is shown as text, and edits come back to the callback as a String, so parsing
        // falls to the caller.
        adapter.add(PrefNumberInputItem(name, summary, InputType.TYPE_CLASS_NUMBER, false, value.toString(), listener))
    }

    override fun addPrefText(nameRes: Int, summaryRes: Int, value: String, listener: (String) -> Unit) {
        val name = getString(nameRes)
        val summary = getString(summaryRes)
        adapter.add(PrefTextInputItem(name, summary, InputType.TYPE_CLASS_TEXT, true, value, listener))
    }
}
