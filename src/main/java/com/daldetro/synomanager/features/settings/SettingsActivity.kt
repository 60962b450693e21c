/*
 * Shows the application settings as a list and lets the user change the theme and the initial
 * screen through choice dialogs, or ask the presenter to clear search history. A click on a row
 * opens a dialog whose callback writes the choice to appSettings, rewrites the row's description,
 * tells the presenter and then redraws that row. The theme in effect when the screen opened is
 * kept across recreation. On back it is compared with the current theme to decide between a normal
 * back and restarting the main screen.
 */
package com.daldetro.synomanager.features.settings

import android.os.Bundle
import com.afollestad.materialdialogs.MaterialDialog
import com.github.salomonbrys.kodein.instance
import com.github.salomonbrys.kodein.with
import com.mikepenz.fastadapter.IItem
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter
import com.daldetro.android.kotlinextensions.init
import com.daldetro.synomanager.R
import com.daldetro.synomanager.core.MvpActivity
import com.daldetro.synomanager.entity.AppSettings
import com.daldetro.synomanager.features.preferences.PrefCategoryItem
import com.daldetro.synomanager.features.preferences.PrefInfoItem
import com.daldetro.synomanager.services.analytics.Event
import kotlinx.android.synthetic.main.activity_settings.*

class SettingsActivity : MvpActivity<SettingsPresenter, SettingsView>(), SettingsView {
    // Theme in effect when the screen was first opened. It is restored from the bundle on
    // recreation so that a recreate after a theme change does not overwrite it with the new theme,
    // which would hide the change from onBackPressed.
    private lateinit var previousTheme: AppSettings.Theme
    override val presenter by kodein.with(this).instance<SettingsPresenter>()
    val adapter = FastItemAdapter<IItem<*, *>>()

    private val prefTheme: PrefInfoItem
    private val prefInitialScreen: PrefInfoItem
    private val prefClearSearchHistory : PrefInfoItem

    // Rows are built once per activity instance, before onCreate. The theme and initial-screen
    // descriptions start empty and are filled from appSettings in initSettings.
    init {
        prefTheme = PrefInfoItem(PrefInfoItem.Model(title = "Theme", description = ""))
        prefInitialScreen = PrefInfoItem(PrefInfoItem.Model(title = "Initial screen", description = ""))
        prefClearSearchHistory = PrefInfoItem(PrefInfoItem.Model(title = "Clear search history", description = "Clear your torrent search history"))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)

        setToolbarTitle(R.string.settings_toolbar_title)
        setToolbarBackEnabled(true)

        recycler.init(adapter)

        // A null bundle means a fresh start, so the current theme becomes the baseline.
        if (savedInstanceState == null) {
            previousTheme = appSettings.theme
        } else {
            // The key must match the one written in onSaveInstanceState, or the cast fails on
            // recreation.
            previousTheme = savedInstanceState.get("previousTheme") as AppSettings.Theme
        }

        initSettings()
    }

    override fun recreateActivity() = recreate()

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putSerializable("previousTheme", previousTheme)
        super.onSaveInstanceState(outState)
    }

    private fun initSettings() {
        // The order of adds fixes the row positions: header 0, theme 1, initial screen 2, clear
        // history 3. The click listeners pass these positions to notifyAdapterItemChanged.
        adapter.add(PrefCategoryItem("APPLICATION"))
        adapter.add(prefTheme)
        adapter.add(prefInitialScreen)
        adapter.add(prefClearSearchHistory)

        // The when has no else branch, so a new Theme constant will not compile until it gets a
        // label here.
        prefTheme.withModel(prefTheme.model.copy(description = when(appSettings.theme ) {
            AppSettings.Theme.DARK -> "Dark"
            AppSettings.Theme.LIGHT -> "Light"
        }))
        prefTheme.withOnItemClickListener { _, _, item, position ->
            MaterialDialog.Builder(this)
                    .title("Select theme")
                    .items()
                    .items(R.array.settings_theme_dialog)
                    .itemsCallback { _, _, which, _ ->
                        when (which) {
                            // The indices follow the order of R.array.settings_theme_dialog, which
                            // must list dark first and light second. Any other index changes
                            // nothing but still triggers the redraw below.
                            0 -> {
                                appSettings.theme = AppSettings.Theme.DARK
                                item.withModel(item.model.copy(description = "Dark"))
                                presenter.onThemeDarkClick()
                            }
                            1 -> {
                                appSettings.theme = AppSettings.Theme.LIGHT
                                item.withModel(item.model.copy(description = "Light"))
                                presenter.onThemeLightClick()
                            }
                        }
                        // Runs after every selection so the row shows its new description.
                        adapter.notifyAdapterItemChanged(position)
                    }
                    .show()

            // Returning true marks the click as handled.
            true
        }

        prefInitialScreen.withModel(prefInitialScreen.model.copy(description = when (appSettings.initialScreen) {
            AppSettings.Screen.DEVICE_MONITOR -> "Device Monitor"
            AppSettings.Screen.DOWNLOAD_STATION -> "Download Station"
            AppSettings.Screen.TORRENT_SEARCH -> "Torrent Search"
        }))
        prefInitialScreen.withOnItemClickListener { _, _, item, position ->
            MaterialDialog.Builder(this)
                    .title("Select initial screen")
                    .items()
                    .items(R.array.settings_initial_screen_dialog)
                    .itemsCallback { _, _, which, _ ->
                        when (which) {
                            // The indices 0 to 2 must match the order of
                            // R.array.settings_initial_screen_dialog. Each branch also logs the
                            // chosen screen's enum name to analytics.
                            0 -> {
                                appSettings.initialScreen = AppSettings.Screen.DEVICE_MONITOR
                                item.withModel(item.model.copy(description = "Device Monitor"))
                                presenter.onInitialScreenChanged(AppSettings.Screen.DEVICE_MONITOR)
                                analytics.logEvent(Event.SettingsChangeInitialScreen, "screen" to AppSettings.Screen.DEVICE_MONITOR.name)
                            }
                            1 -> {
                                appSettings.initialScreen = AppSettings.Screen.DOWNLOAD_STATION
                                item.withModel(item.model.copy(description = "Download Station"))
                                presenter.onInitialScreenChanged(AppSettings.Screen.DOWNLOAD_STATION)
                                analytics.logEvent(Event.SettingsChangeInitialScreen, "screen" to AppSettings.Screen.DOWNLOAD_STATION.name)
                            }
                            2 -> {
                                appSettings.initialScreen = AppSettings.Screen.TORRENT_SEARCH
                                item.withModel(item.model.copy(description = "Torrent Search"))
                                presenter.onInitialScreenChanged(AppSettings.Screen.TORRENT_SEARCH)
                                analytics.logEvent(Event.SettingsChangeInitialScreen, "screen" to AppSettings.Screen.TORRENT_SEARCH.name)
                            }
                        }
                        adapter.notifyAdapterItemChanged(position)
                    }
                    .show()

            true
        }

        // Clearing needs no dialog here and is left entirely to the presenter.
        prefClearSearchHistory.withOnItemClickListener { _, _, _, _ ->
            presenter.onClearSearchHistoryClick()
            true
        }
    }

    override fun onBackPressed() {
        // Example: the screen opens with DARK and the user picks LIGHT, so the themes differ and
        // the restart path runs. If the user switches back to DARK before leaving, the themes
        // match and a plain back is used with no event logged.
        if(previousTheme == appSettings.theme) {
            super.onBackPressed()
        } else {
            // Theme changed: restart the main screen so the new theme is applied
            analytics.logEvent(Event.SettingsChangeTheme, "theme" to appSettings.theme.name)
            navigator.startMain(this, true)
            // Finishing after starting the main screen keeps this screen, drawn in the old theme,
            // out of the back stack.
            finish()
        }
    }

}
