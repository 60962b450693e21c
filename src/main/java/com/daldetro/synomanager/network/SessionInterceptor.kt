/*
 * Sets a Cookie header carrying the session's sid as id on every request, replacing any Cookie
 * header already set.
 */
package com.daldetro.synomanager.network

import com.daldetro.synomanager.entity.Session
import okhttp3.Interceptor
import okhttp3.Response

class SessionInterceptor(private val session: Session) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.proceed(chain.request().newBuilder()
            .header("Cookie", "id=${session.authorization?.sid}")
            .build())
    }
}
