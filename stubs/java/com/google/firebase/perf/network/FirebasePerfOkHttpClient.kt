// Plain stand-in for Firebase Performance's OkHttp wrapper (the service is not rebuilt): executes the call, notes its URL in memory and logs it.
package com.google.firebase.perf.network

import android.util.Log
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.Call
import okhttp3.Response

object FirebasePerfOkHttpClient {
    /** URLs of the calls executed, in order. */
    val executed = CopyOnWriteArrayList<String>()

    @JvmStatic
    fun execute(call: Call): Response {
        val url = call.request().url().toString()
        executed.add(url)
        Log.i("FirebasePerf", "execute $url")
        return call.execute()
    }
}
