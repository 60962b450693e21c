/*
 * Wires the app's networking as lazy Kodein singletons: a HostUrl seeded from the stored Session's
 * connection, four interceptors, one OkHttpClient that accepts self-signed certificates, one
 * Retrofit on that client, and four API interfaces created from it. Asking for any API builds the
 * whole chain once, so Session and a Gson instance must already be bound in the Kodein graph.
 */
package com.daldetro.synomanager.dependencies

import com.github.salomonbrys.kodein.bind
import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.instance
import com.github.salomonbrys.kodein.singleton
import com.daldetro.android.sslconfig.HostVerifier
import com.daldetro.android.sslconfig.SslSocketFactory
import com.daldetro.android.sslconfig.TrustManagerSelfSigned
import com.daldetro.synomanager.entity.HostUrl
import com.daldetro.synomanager.entity.Session
import com.daldetro.synomanager.network.GrabCookieInterceptor
import com.daldetro.synomanager.network.HostUrlInterceptor
import com.daldetro.synomanager.network.SessionInterceptor
import com.daldetro.synomanager.repository.api.AuthRetrofitApi
import com.daldetro.synomanager.repository.api.CoreRetrofitApi
import com.daldetro.synomanager.repository.api.DownloadStationRetrofitApi
import com.daldetro.synomanager.repository.api.PingRetrofitApi
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

val networkModule = Kodein.Module {
    bind<HostUrl>() with singleton {
        // The Session's connection is applied only once, when this singleton is first resolved.
        HostUrl().apply { update(instance<Session>().connection) }
    }

    bind<HostUrlInterceptor>() with singleton { HostUrlInterceptor(instance()) }
    bind<SessionInterceptor>() with singleton { SessionInterceptor(instance()) }
    bind<GrabCookieInterceptor>() with singleton { GrabCookieInterceptor(instance()) }
    // BASIC logs only request and response lines, not headers or bodies.
    bind<HttpLoggingInterceptor>() with singleton { HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.BASIC } }

    // OkHttp runs application interceptors in the order they are added. Logging is last, so it
    // sees each request after the host, cookie and session interceptors have changed it.
    bind<OkHttpClient>() with singleton {
        // The NAS is usually reached over HTTPS with a self-signed certificate
        OkHttpClient.Builder()
                .sslSocketFactory(SslSocketFactory.create(), TrustManagerSelfSigned())
                .hostnameVerifier(HostVerifier())
                .addInterceptor(instance<HostUrlInterceptor>())
                .addInterceptor(instance<GrabCookieInterceptor>())
                .addInterceptor(instance<SessionInterceptor>())
                .addInterceptor(instance<HttpLoggingInterceptor>())
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build()
    }

    // The base URL is read from HostUrl once, when this singleton is built. Later changes to
    // HostUrl do not reach this Retrofit instance.
    bind<Retrofit>() with singleton {
        Retrofit.Builder()
                .baseUrl(instance<HostUrl>().url())
                .addConverterFactory(GsonConverterFactory.create(instance()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(instance())
                .build()
    }

    // All four APIs share this single Retrofit and therefore the same OkHttpClient, its
    // interceptors and its 30-second timeouts.
    bind<AuthRetrofitApi>() with singleton { instance<Retrofit>().create(AuthRetrofitApi::class.java) }
    bind<PingRetrofitApi>() with singleton { instance<Retrofit>().create(PingRetrofitApi::class.java) }
    bind<DownloadStationRetrofitApi>() with singleton { instance<Retrofit>().create(DownloadStationRetrofitApi::class.java) }
    bind<CoreRetrofitApi>() with singleton { instance<Retrofit>().create(CoreRetrofitApi::class.java) }
}
