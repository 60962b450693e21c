// Replacement for the maker's sslconfig library (not served by any registry here): a trust manager that also accepts self-signed certificate chains.
package com.daldetro.android.sslconfig

import java.security.KeyStore
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

/**
 * Accepts what the system trusts, and also a chain that is currently valid, where each certificate
 * is signed by the next and the last one signs itself (a NAS's own certificate or own CA).
 */
class TrustManagerSelfSigned : X509TrustManager {

    private val system: X509TrustManager = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            .apply { init(null as KeyStore?) }
            .trustManagers.filterIsInstance<X509TrustManager>().first()

    override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) {
        try {
            system.checkServerTrusted(chain, authType)
        } catch (e: CertificateException) {
            checkSelfSigned(chain)
        }
    }

    override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) = system.checkClientTrusted(chain, authType)

    override fun getAcceptedIssuers(): Array<X509Certificate> = system.acceptedIssuers

    private fun checkSelfSigned(chain: Array<X509Certificate>) {
        if (chain.isEmpty()) throw CertificateException("Empty certificate chain")
        try {
            chain.forEachIndexed { i, cert ->
                cert.checkValidity()
                cert.verify(chain.getOrElse(i + 1) { cert }.publicKey)
            }
        } catch (e: Exception) {
            throw CertificateException("Certificate chain is neither trusted nor self-signed", e)
        }
    }
}
