/*
 * Runs the main screen as the view half of an MVP pair. Drawer clicks go to the presenter and are
 * logged to analytics. The presenter then calls back through the MainView methods to switch
 * fragments, fill the drawer header, open other screens or adjust the drawer. The drawer is built
 * lazily on its first use, and the three content fragments are each created once and reused on
 * every switch. onCreate must inflate the layout before anything touches the drawer, because the
 * drawer looks up the toolbar in that layout.
 */
package com.daldetro.synomanager.features.main

import android.os.Bundle
import android.os.Handler
import co.zsmb.materialdrawerkt.builders.drawer
import co.zsmb.materialdrawerkt.draweritems.divider
import co.zsmb.materialdrawerkt.draweritems.badgeable.primaryItem
import co.zsmb.materialdrawerkt.draweritems.badgeable.secondaryItem
import com.github.salomonbrys.kodein.instance
import com.github.salomonbrys.kodein.with
import com.mikepenz.materialdrawer.Drawer
import com.daldetro.android.kotlinextensions.makeGoneIfEmpty
import com.daldetro.synomanager.R
import com.daldetro.synomanager.core.MvpActivity
import com.daldetro.synomanager.features.devicemonitor.DeviceMonitorFragment
import com.daldetro.synomanager.features.downloadstation.DownloadStationFragment
import com.daldetro.synomanager.features.torrentsearch.TorrentSearchFragment
import com.daldetro.synomanager.services.analytics.Event
import kotlinx.android.synthetic.main.layout_drawer_header.*

class MainActivity: MvpActivity<MainPresenter, MainView>(), MainView {
    // Kodein resolves the presenter with this activity as the binding context, so the presenter
    // can be tied to this screen instance.
    override val presenter by with(this).instance<MainPresenter>()
    private val deviceMonitorFragment by lazy { DeviceMonitorFragment.newInstance() }
    private val downloadStationFragment by lazy { DownloadStationFragment.newInstance() }
    private val torrentSearchFragment by lazy { TorrentSearchFragment.newInstance() }
    // Every switch passes this full list along with the target tag, so it must hold every tag a
    // content fragment is shown under.
    private val allFragmentTags = listOf(DeviceMonitorFragment.TAG, DownloadStationFragment.TAG, TorrentSearchFragment.TAG)

    // The lazy delegate runs the builder on first access only, and findViewById for the toolbar
    // needs setContentView to have run before that.
    private val menuDrawer: Drawer by lazy {
        drawer {
            toolbar = findViewById(R.id.toolbar)
            stickyHeaderRes = R.layout.layout_drawer_header
            stickyHeaderShadow = false
            closeOnClick = true
            primaryItem(R.string.drawer_device_monitor) {
                icon = R.drawable.ic_device_monitor
                iconTintingEnabled = true
                selectable = true
                // Each handler returns true, which tells the drawer library the click is consumed.
                // Its own close-on-click then does not apply, and closing is left to closeDrawer.
                onClick { _ ->
                    presenter.onDeviceMonitorClick()
                    analytics.logEvent(Event.DrawerDeviceMonitor)
                    true
                }
            }
            primaryItem(R.string.drawer_download_station) {
                icon = R.drawable.ic_download_station
                iconTintingEnabled = true
                selectable = true
                onClick { _ ->
                    presenter.onDownloadStationClick()
                    analytics.logEvent(Event.DrawerDownloadStation)
                    true
                }
            }
            primaryItem(R.string.drawer_torrent_search) {
                icon = R.drawable.ic_torrent_search
                iconTintingEnabled = true
                selectable = true
                onClick { _ ->
                    presenter.onTorrentSearchClick()
                    analytics.logEvent(Event.DrawerTorrentSearch)
                    true
                }
            }
            // The divider splits the selectable content items above from the action items below.
            divider {  }
            secondaryItem(R.string.drawer_about) {
                icon = R.drawable.ic_about
                iconTintingEnabled = true
                // Action items are not selectable, so the highlight stays on the current content
                // fragment while another screen is opened.
                selectable = false
                onClick { _ ->
                    presenter.onAboutClick()
                    analytics.logEvent(Event.DrawerAbout)
                    true
                }
            }
            secondaryItem(R.string.drawer_privacy) {
                icon = R.drawable.ic_about
                iconTintingEnabled = true
                selectable = false
                onClick { _ ->
                    presenter.onPrivacyPolicyClick()
                    analytics.logEvent(Event.DrawerPrivacyPolicy)
                    true
                }
            }
            secondaryItem(R.string.drawer_settings) {
                icon = R.drawable.ic_settings
                iconTintingEnabled = true
                selectable = false
                onClick { _ ->
                    presenter.onSettingsClick()
                    analytics.logEvent(Event.DrawerSettings)
                    true
                }
            }
            secondaryItem(R.string.drawer_logout) {
                icon = R.drawable.ic_logout
                iconTintingEnabled = true
                selectable = false
                onClick { _ ->
                    presenter.onLogoutClick()
                    analytics.logEvent(Event.DrawerLogout)
                    true
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // The presenter decides which fragment appears first; the layout is already inflated at
        // this point.
        presenter.loadInitialFragment()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Open dialogs are dismissed here so they are not left attached to a destroyed window.
        dismissConfirmDialog()
        dismissProgressDialog()
    }

    override fun onBackPressed() {
        // A back press with the drawer open only closes the drawer, and a second press leaves the
        // screen.
        if(menuDrawer.isDrawerOpen()) menuDrawer.closeDrawer()
        else super.onBackPressed()
    }

    override fun setDrawerHeaderUser(user: String?) {
        drawerHeaderUser.text = user
        drawerHeaderUser.makeGoneIfEmpty()
    }

    override fun setDrawerHeaderHost(host: String?) {
        drawerHeaderHost.text = host
        drawerHeaderHost.makeGoneIfEmpty()
    }

    override fun showDeviceMonitorFragment() = showFragment(deviceMonitorFragment, DeviceMonitorFragment.TAG, allFragmentTags)

    override fun showDownloadStationFragment() = showFragment(downloadStationFragment, DownloadStationFragment.TAG, allFragmentTags)

    override fun showTorrentSearchFragment() = showFragment(torrentSearchFragment, TorrentSearchFragment.TAG, allFragmentTags)

    override fun startAbout() = navigator.startAbout(this)

    override fun startPrivacyPolicy() = navigator.openBrowser(this, "https://app-docs.example/SynoManagerPrivacyPolicy/")

    override fun startSettings() = navigator.startSettings(this)

    override fun startLogin() {
        navigator.startLogin(this)
        // finishAffinity finishes this activity and every activity below it in the task, so Back
        // from login cannot return to a logged-in screen.
        finishAffinity()
    }

    // Passing false stops the library from firing that item's onClick, so the presenter is not
    // called again by its own selection request.
    override fun manuallySetDrawerSelection(position: Int) { menuDrawer.setSelectionAtPosition(position, false) }

    override fun closeDrawer(delay: Long) {
        // Handler() binds to the looper of the calling thread, normally the main thread. The
        // drawer then closes delay milliseconds later, for example 300 ms for a delay of 300.
        val handler = Handler()
        handler.postDelayed(menuDrawer::closeDrawer, delay)
    }
}
