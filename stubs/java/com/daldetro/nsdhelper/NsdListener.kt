// Replacement for the maker's nsdhelper library (not served by any registry here): the callbacks NsdHelper reports to.
package com.daldetro.nsdhelper

interface NsdListener {
    fun onNsdRegistered(service: NsdService)
    fun onNsdDiscoveryFinished()
    fun onNsdServiceFound(service: NsdService)
    fun onNsdServiceResolved(service: NsdService)
    fun onNsdServiceLost(service: NsdService)
    fun onNsdError(errorMessage: String, errorCode: Int, errorSource: String)
}
