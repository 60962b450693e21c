// Replacement for the maker's nsdhelper library (not served by any registry here): one discovered network service.
package com.daldetro.nsdhelper

import android.net.nsd.NsdServiceInfo

/** hostIp, hostName and port are known once the service is resolved. */
data class NsdService(val name: String, val type: String, val hostIp: String?, val hostName: String, val port: Int) {
    // InetAddress.toString() is "name/address" with the name part empty unless already known, so
    // no reverse lookup is made; like InetAddress.getHostName the address stands in for a missing name.
    constructor(info: NsdServiceInfo) : this(info.serviceName, info.serviceType, info.host?.hostAddress,
            info.host?.toString()?.substringBefore('/')?.ifEmpty { null } ?: info.host?.hostAddress ?: "", info.port)
}
