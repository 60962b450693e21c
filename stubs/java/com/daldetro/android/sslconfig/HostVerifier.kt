// Replacement for the maker's sslconfig library (not served by any registry here): a host name verifier for self-signed NAS certificates.
package com.daldetro.android.sslconfig

import javax.net.ssl.HostnameVerifier
import javax.net.ssl.SSLSession

/** Accepts every host: a NAS reached by IP or QuickConnect relay rarely has a certificate naming that host. */
class HostVerifier : HostnameVerifier {
    override fun verify(hostname: String?, session: SSLSession?): Boolean = true
}
