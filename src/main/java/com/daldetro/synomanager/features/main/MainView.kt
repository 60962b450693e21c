/*
 * Screen operations that MainPresenter drives: the drawer, the section fragments and launching
 * other screens. closeDrawer defaults to no delay, and user and host may be null.
 */
package com.daldetro.synomanager.features.main

import com.daldetro.synomanager.core.MvpView

interface MainView : MvpView {
    fun closeDrawer(delay: Long = 0)
    fun setDrawerHeaderUser(user: String?)
    fun setDrawerHeaderHost(host: String?)

    fun showDeviceMonitorFragment()
    fun showDownloadStationFragment()
    fun showTorrentSearchFragment()
    fun manuallySetDrawerSelection(position: Int)

    fun startAbout()
    fun startPrivacyPolicy()
    fun startLogin()
    fun startSettings()
}
