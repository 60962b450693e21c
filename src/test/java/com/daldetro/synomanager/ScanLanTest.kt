/*
 * Tests the LAN scan screen that opens from the connection form's menu. Android's network service
 * discovery is driven through Robolectric's ShadowNsdManager instead of a real network. One test
 * reports a found and resolved service, picks its row and hands the scan's result back to the form
 * to check the host field. The other runs the clock past the scan timeout and checks the empty
 * state and its retry. discovery() requires exactly one listener for the HTTP service type.
 */
package com.daldetro.synomanager

import android.app.Activity
import android.content.Context
import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.daldetro.synomanager.features.connection.ConnectionActivity
import com.daldetro.synomanager.features.scanlan.ScanLanActivity
import android.support.design.widget.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowNsdManager
import java.net.InetAddress
import java.time.Duration

class ScanLanTest : AppTestCase() {

    /**
     * Extracted on every access from the app's NsdManager service.
     */
    private val nsd get() = Shadow.extract<ShadowNsdManager>(app.getSystemService(Context.NSD_SERVICE) as NsdManager)

    /** Login → + → the connection form → menu Scan LAN. */
    private fun openScan(): Pair<ConnectionActivity, ScanLanActivity> {
        assumeObjectBox()
        launch().view(R.id.addConnection).performClick()
        val form = follow() as ConnectionActivity
        // The scan is started from the form's menu, so the scan's result returns to this form.
        shadowOf(form).clickMenuItem(R.id.menu_scan_lan)
        return form to follow() as ScanLanActivity
    }

    /**
     * single() fails if the scan registered no listener or more than one.
     */
    private fun discovery() = nsd.getDiscoveryListeners("_http._tcp.")!!.single()

    @Test
    fun pickedDeviceFillsTheFormsHost() {
        val (form, scan) = openScan()
        assertTrue(scan.visible(R.id.scanProgress) && scan.visible(R.id.loadingState))
        val found = NsdServiceInfo().apply { serviceName = "nas"; serviceType = "_http._tcp." }
        discovery().onServiceFound(found)
        nsd.getResolveListeners(found)!!.single().onServiceResolved(NsdServiceInfo().apply {
            serviceName = "nas"; serviceType = "_http._tcp."; host = InetAddress.getLoopbackAddress(); port = nas.port
        })
        val recycler = scan.findViewById<RecyclerView>(R.id.recycler)
        waitUntil { recycler.findViewHolderForAdapterPosition(0) != null }
        assertTrue(!scan.visible(R.id.loadingState))

        recycler.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertTrue(scan.isFinishing)
        // Picking a device stops discovery, so no listener stays registered.
        assertTrue(nsd.getDiscoveryListeners("_http._tcp.").isNullOrEmpty())
        // Robolectric does not route results back by itself. This call passes the scan's result to
        // the form's onActivityResult.
        shadowOf(form).receiveResult(scan.intent, shadowOf(scan).resultCode, shadowOf(scan).resultIntent)
        assertEquals(Activity.RESULT_OK, shadowOf(scan).resultCode)
        assertEquals("127.0.0.1:${nas.port}", form.findViewById<TextInputLayout>(R.id.host).editText!!.text.toString())
    }

    @Test
    fun noDeviceAfterTheTimeoutShowsTheEmptyStateWhoseRetryScansAgain() {
        val (_, scan) = openScan()
        val first = discovery()
        // Advances the main looper's clock by 31 seconds, which runs every delayed task due in
        // that span, the scan timeout among them.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(31))
        idle()
        assertTrue(scan.visible(R.id.emptyState) && !scan.visible(R.id.scanProgress))

        // The retry button is the second child of the empty-state layout.
        val retry = (scan.view(R.id.emptyState) as ViewGroup).getChildAt(1)
        assertEquals(View.VISIBLE, retry.visibility)
        retry.performClick()
        // A retry registers a new listener instead of reusing the first one.
        assertTrue(discovery() !== first)
        assertTrue(scan.visible(R.id.scanProgress) && scan.visible(R.id.loadingState) && !scan.visible(R.id.emptyState))
    }
}
