/*
 * A screen that runs a LAN scan through its presenter and lists each device it finds. The
 * presenter drives the progress indicator, calls addLanDevice for each result, and can read the
 * list size through countScanResults. The scan starts at the end of onCreate, after the adapter
 * and listeners are set up, so early results land in a ready list. Tapping a device hands its
 * model to the presenter and logs an analytics event. finishWithResult passes a Connection to the
 * navigator.
 */
package com.daldetro.synomanager.features.scanlan

import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.DividerItemDecoration
import com.github.salomonbrys.kodein.instance
import com.github.salomonbrys.kodein.with
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter
import com.daldetro.android.kotlinextensions.init
import com.daldetro.android.kotlinextensions.makeGone
import com.daldetro.android.kotlinextensions.makeVisible
import com.daldetro.android.kotlinextensions.onClick
import com.daldetro.synomanager.R
import com.daldetro.synomanager.core.MvpActivity
import com.daldetro.synomanager.entity.Connection
import com.daldetro.synomanager.entity.LanDevice
import com.daldetro.synomanager.services.analytics.Event
import kotlinx.android.synthetic.main.activity_scan_lan.*

class ScanLanActivity : MvpActivity<ScanLanPresenter, ScanLanView>(), ScanLanView {

    // Resolved with this activity supplied as the argument to the injector.
    override val presenter by kodein.with(this).instance<ScanLanPresenter>()
    private val adapter = FastItemAdapter<LanDeviceItem>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scan_lan)
        setToolbarTitle("Scan LAN")
        setToolbarBackEnabled(true)

        recycler.init(adapter, DefaultItemAnimator(), DividerItemDecoration.VERTICAL)
        scanStop.onClick { presenter.stopScan() }
        // Returning true marks the click as handled.
        adapter.withOnClickListener { _, _, item, _ ->
            presenter.onItemClick(item.model)
            analytics.logEvent(Event.ScanLanAddDevice)
            true
        }

        presenter.startScan()
    }

    override fun onDestroy() {
        // The scan is stopped before the superclass teardown, so the presenter halts while the
        // view still exists.
        presenter.stopScan()
        super.onDestroy()
    }

    override fun showScanProgress() {
        scanProgress.makeVisible()
    }

    override fun hideScanProgress() {
        scanProgress.makeGone()
    }

    override fun addLanDevice(lanDevice: LanDevice) {
        adapter.add(LanDeviceItem(lanDevice))
    }

    override fun countScanResults(): Int {
        return adapter.itemCount
    }

    override fun finishWithResult(connection: Connection) {
        navigator.finishScanLan(this, connection)
    }
}
