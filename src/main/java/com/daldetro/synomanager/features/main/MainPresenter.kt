/*
 * Runs the main screen. On load it reads the app settings, opens the stored initial screen through
 * the same handlers the drawer uses, and then fills the drawer header from the current session.
 * Each section handler sets the toolbar title, shows that section's fragment, closes the drawer
 * and marks its drawer position. Logout first asks for confirmation, then clears the session, and
 * opens login only once the clearing completes. Every subscription goes into the presenter's
 * disposables.
 */
package com.daldetro.synomanager.features.main

import com.daldetro.synomanager.R
import com.daldetro.synomanager.core.MvpPresenter
import com.daldetro.synomanager.entity.AppSettings
import com.daldetro.synomanager.entity.Session
import com.daldetro.synomanager.usecases.app.GetAppSettings
import com.daldetro.synomanager.usecases.auth.ClearSession

import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy

class MainPresenter(
        private val getAppSettings: GetAppSettings,
        private val clearSession: ClearSession,
        private val session: Session
) : MvpPresenter<MainView>() {

    fun loadInitialFragment() {
        // The error callback is empty, so if the settings fail to load, no fragment is shown and
        // the header stays unset.
        getAppSettings.execute()
                .subscribe({
                    when (it.initialScreen) {
                        AppSettings.Screen.DEVICE_MONITOR -> onDeviceMonitorClick()
                        AppSettings.Screen.DOWNLOAD_STATION -> onDownloadStationClick()
                        AppSettings.Screen.TORRENT_SEARCH -> onTorrentSearchClick()
                    }
                    // With no connection in the session, null user and host are passed, which the
                    // view's String? parameters allow.
                    view.setDrawerHeaderUser(session.connection?.user)
                    view.setDrawerHeaderHost(session.connection?.url)
                }, {})
                .addTo(disposables)
    }

    // Drawer Clicks
    fun onDeviceMonitorClick() {
        view.setToolbarTitle(R.string.devicemonitor_toolbar_title)
        view.showDeviceMonitorFragment()
        view.closeDrawer()
        // The drawer highlight is set by hand because this handler also runs from
        // loadInitialFragment, where no tap selected the item; the three sections use positions 0,
        // 1 and 2.
        view.manuallySetDrawerSelection(0)
    }

    fun onDownloadStationClick() {
        view.setToolbarTitle(R.string.downloadstation_toolbar_title)
        view.showDownloadStationFragment()
        view.closeDrawer()
        view.manuallySetDrawerSelection(1)
    }

    fun onTorrentSearchClick() {
        view.setToolbarTitle(R.string.torrentsearch_toolbar_title)
        view.showTorrentSearchFragment()
        view.closeDrawer()
        view.manuallySetDrawerSelection(2)
    }

    fun onAboutClick() {
        view.startAbout()
        // These three handlers close the drawer with a delay of 200 after starting another screen,
        // while the section handlers close it at once with the default of 0.
        view.closeDrawer(200)
    }

    fun onPrivacyPolicyClick() {
        view.startPrivacyPolicy()
        view.closeDrawer(200)
    }

    fun onSettingsClick() {
        view.startSettings()
        view.closeDrawer(200)
    }

    fun onLogoutClick() {
        view.closeDrawer()
        view.showConfirmDialog(
                R.string.main_confirm_logout_dialog_title,
                R.string.main_confirm_logout_dialog_content, {
            // This runs only from the dialog's confirm callback; login starts and the task's
            // activities finish only after the session clear completes.
            clearSession.execute()
                    .subscribeBy(onComplete = {
                        view.startLogin()
                        view.finishActivityAffinity()
                    }).addTo(disposables)
        })
    }

}
