/*
 * Reads the expires attribute from a response's Set-Cookie header and stores it as the session's
 * expiry time.
 */
package com.daldetro.synomanager.network

import com.daldetro.synomanager.entity.Session
import okhttp3.Interceptor
import okhttp3.Response
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.format.DateTimeFormatter

class GrabCookieInterceptor(private val session: Session) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        response.header("Set-Cookie")?.let { setCookie ->
            setCookie.split(";").map { it.trim() }.find { it.startsWith("expires") }?.let { expires ->
                session.expiresAt = OffsetDateTime.parse(expires.replace("expires=", "").replace("-", " "), DateTimeFormatter.RFC_1123_DATE_TIME)
            }
        }
        return response
    }
}
