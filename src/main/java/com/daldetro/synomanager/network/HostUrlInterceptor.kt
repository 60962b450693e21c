/*
 * Sends each request to the scheme, host and, when set, port held in HostUrl. The path and query
 * stay as they were.
 */
package com.daldetro.synomanager.network

import com.daldetro.synomanager.entity.HostUrl
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Response

class HostUrlInterceptor(private val hostUrl: HostUrl) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // These checks compare the full URL in lowercase; a URL ending in serv.php, or one equal
        // to hostUrl.url(), passes through unchanged.
        if (request?.url().toString().toLowerCase().endsWith("serv.php")) return chain.proceed(request)
        if (request?.url().toString().toLowerCase() == hostUrl.url()) return chain.proceed(request)

        // A null port leaves the port on the copied builder as it was; otherwise the HostUrl port
        // is used.
        val newUrl: HttpUrl = when (hostUrl.port) {
            null -> request.url().newBuilder()
            .host(hostUrl.host)
            .scheme(hostUrl.scheme)
            .build()

            else -> request.url().newBuilder()
                    .host(hostUrl.host)
                    .scheme(hostUrl.scheme)
                .port(hostUrl.port!!)
                    .build()
        }

        return chain.proceed(request.newBuilder().url(newUrl).build())
    }
}
