// Replacement for the maker's nsdhelper library (not served by any registry here): service discovery on android.net.nsd.NsdManager.
package com.daldetro.nsdhelper

import android.content.Context
import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import android.os.Handler
import android.os.Looper
import android.util.Log
import java.util.ArrayDeque

/**
 * Discovers one service type; with auto-resolve each found service is resolved in turn (NsdManager
 * resolves one at a time). Discovery stops after the timeout; its end is reported by
 * onNsdDiscoveryFinished.
 */
class NsdHelper(context: Context) {
    /**
     * This stub has no method to register a service, so the listener's onNsdRegistered is never
     * called, unlike the library's NsdHelper, which can register one and reports it there.
     */
    private val nsdManager = context.applicationContext.getSystemService(Context.NSD_SERVICE) as NsdManager
    private val handler = Handler(Looper.getMainLooper())
    private val timeout = Runnable { log("Discovery timed out"); stopDiscovery() }
    private val toResolve = ArrayDeque<NsdServiceInfo>()
    private var listener: NsdListener? = null
    private var logEnabled = false
    private var autoResolve = false
    private var timeoutSeconds = 15
    private var discovery: NsdManager.DiscoveryListener? = null
    private var resolving = false

    fun setNsdListener(listener: NsdListener?) {
        this.listener = listener
    }

    fun setLogEnabled(enabled: Boolean) {
        logEnabled = enabled
    }

    fun setAutoResolveEnabled(enabled: Boolean) {
        autoResolve = enabled
    }

    /** Seconds until discovery stops by itself; 0 or less: never. */
    fun setDiscoveryTimeout(seconds: Int) {
        timeoutSeconds = seconds
    }

    @Synchronized
    fun startDiscovery(serviceType: String) {
        if (discovery != null) return log("Discovery already running")
        val discoveryListener = DiscoveryListener()
        discovery = discoveryListener
        nsdManager.discoverServices(serviceType, NsdManager.PROTOCOL_DNS_SD, discoveryListener)
    }

    @Synchronized
    fun stopDiscovery() {
        handler.removeCallbacks(timeout)
        toResolve.clear()
        discovery?.let {
            discovery = null
            nsdManager.stopServiceDiscovery(it)
        }
    }

    @Synchronized
    private fun resolveNext() {
        if (resolving) return
        val info = toResolve.poll() ?: return
        resolving = true
        nsdManager.resolveService(info, object : NsdManager.ResolveListener {
            override fun onServiceResolved(serviceInfo: NsdServiceInfo) {
                log("Resolved $serviceInfo")
                listener?.onNsdServiceResolved(NsdService(serviceInfo))
                resolved()
            }

            override fun onResolveFailed(serviceInfo: NsdServiceInfo, errorCode: Int) {
                report("Resolving ${serviceInfo.serviceName} failed", errorCode, "resolveService")
                resolved()
            }
        })
    }

    private fun resolved() {
        synchronized(this) { resolving = false }
        resolveNext()
    }

    private fun log(message: String) {
        if (logEnabled) Log.d(TAG, message)
    }

    private fun report(message: String, code: Int, source: String) {
        Log.e(TAG, "$message ($code)")
        listener?.onNsdError(message, code, source)
    }

    private inner class DiscoveryListener : NsdManager.DiscoveryListener {
        override fun onDiscoveryStarted(serviceType: String) {
            log("Discovery of $serviceType started")
            if (timeoutSeconds > 0) handler.postDelayed(timeout, timeoutSeconds * 1000L)
        }

        override fun onServiceFound(serviceInfo: NsdServiceInfo) {
            log("Found $serviceInfo")
            listener?.onNsdServiceFound(NsdService(serviceInfo))
            if (autoResolve) {
                synchronized(this@NsdHelper) { toResolve.add(serviceInfo) }
                resolveNext()
            }
        }

        override fun onServiceLost(serviceInfo: NsdServiceInfo) {
            log("Lost $serviceInfo")
            listener?.onNsdServiceLost(NsdService(serviceInfo))
        }

        override fun onDiscoveryStopped(serviceType: String) {
            log("Discovery of $serviceType stopped")
            listener?.onNsdDiscoveryFinished()
        }

        override fun onStartDiscoveryFailed(serviceType: String, errorCode: Int) {
            synchronized(this@NsdHelper) { if (discovery === this) discovery = null }
            handler.removeCallbacks(timeout)
            report("Starting discovery of $serviceType failed", errorCode, "startDiscovery")
        }

        override fun onStopDiscoveryFailed(serviceType: String, errorCode: Int) =
                report("Stopping discovery of $serviceType failed", errorCode, "stopDiscovery")
    }

    companion object {
        private const val TAG = "NsdHelper"
    }
}
