/*
 * Shows device details as a list that the presenter refreshes. Refreshing starts in onResume and
 * stops in onPause, so subscriptions live only while the screen is visible. The screen stays in
 * the loading state until the presenter delivers its first result.
 */
package com.daldetro.synomanager.features.devicedetails

import android.os.Bundle
import com.github.salomonbrys.kodein.instance
import com.github.salomonbrys.kodein.with
import com.mikepenz.fastadapter.IItem
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter
import com.mikepenz.fastadapter.commons.utils.FastAdapterDiffUtil
import com.daldetro.android.kotlinextensions.init
import com.daldetro.synomanager.R
import com.daldetro.synomanager.core.MvpActivity
import kotlinx.android.synthetic.main.activity_device_details.*

class DeviceDetailsActivity : MvpActivity<DeviceDetailsPresenter, DeviceDetailsView>(), DeviceDetailsView {

    // The presenter is obtained from Kodein with this activity as the context.
    override val presenter: DeviceDetailsPresenter by with(this).instance()

    private val adapter = FastItemAdapter<IItem<*, *>>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_device_details)

        setToolbarTitle(R.string.devicedetails_toolbar_title)
        setToolbarBackEnabled(true)
        showLoadingState()

        recycler.init(adapter, null)
    }

    override fun onResume() {
        super.onResume()
        presenter.startRefreshing()
    }

    override fun onPause() {
        super.onPause()
        presenter.stopRefreshing()
    }

    //region VIEW
    override fun setItems(items: List<IItem<*, *>>) {
        // Diffs the new rows against the current ones, so a refresh updates only the rows that
        // changed.
        FastAdapterDiffUtil.set(adapter, items)
    }
    //endregion
}
