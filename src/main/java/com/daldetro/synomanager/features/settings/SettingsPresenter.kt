/*
 * Handles the settings screen's actions. Each setting change reads the current AppSettings, copies
 * it with one field replaced, and saves it. A theme change then asks the view to recreate its
 * activity. Every subscription is added to the inherited disposables.
 */
package com.daldetro.synomanager.features.settings

import com.daldetro.synomanager.core.MvpPresenter
import com.daldetro.synomanager.entity.AppSettings
import com.daldetro.synomanager.usecases.app.GetAppSettings
import com.daldetro.synomanager.usecases.app.SaveAppSettings
import com.daldetro.synomanager.usecases.downloadstation.ClearTorrentSearchSuggestions
import io.reactivex.rxkotlin.addTo

class SettingsPresenter(
        private val getAppSettings: GetAppSettings,
        private val saveAppSettings: SaveAppSettings,
        private val clearTorrentSearchSuggestions: ClearTorrentSearchSuggestions
) : MvpPresenter<SettingsView>() {

    fun onThemeDarkClick() {
        saveTheme(AppSettings.Theme.DARK)
    }

    fun onThemeLightClick() {
        saveTheme(AppSettings.Theme.LIGHT)
    }

    fun onClearSearchHistoryClick() {
        // The clear is passed as a callback, so it runs only when the view invokes that callback.
        view.showConfirmDialog("Clear search history", "Are you sure you want to clear torrent search history?", {
            clearTorrentSearchSuggestions.execute()
                    .subscribe({ }, { })
                    .addTo(disposables)
        })
    }

    private fun saveTheme(theme: AppSettings.Theme) {
        // Reading before saving keeps every other setting unchanged. The copy replaces only the
        // theme.
        getAppSettings.execute()
                .flatMapCompletable { saveAppSettings.execute(it.copy(theme = theme)) }
                .subscribe({ view.recreateActivity() }, { })
                .addTo(disposables)
    }

    fun onInitialScreenChanged(initialScreen: AppSettings.Screen) {
        // This uses the same read-copy-save pattern as saveTheme, but the view is not told to
        // change anything.
        getAppSettings.execute()
                .flatMapCompletable { saveAppSettings.execute(it.copy(initialScreen = initialScreen)) }
                .subscribe({ }, { })
                .addTo(disposables)
    }
}
