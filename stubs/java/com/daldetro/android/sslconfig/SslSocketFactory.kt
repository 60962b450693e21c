// Replacement for the maker's sslconfig library (not served by any registry here): a TLS socket factory built on TrustManagerSelfSigned.
package com.daldetro.android.sslconfig

import java.security.SecureRandom
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory

object SslSocketFactory {
    fun create(): SSLSocketFactory = SSLContext.getInstance("TLS")
            .apply { init(null, arrayOf(TrustManagerSelfSigned()), SecureRandom()) }
            .socketFactory
}
