// Plain stand-in for a Firebase Performance trace (the service is not rebuilt): records when it starts and stops, and logs it.
package com.google.firebase.perf.metrics

import android.os.SystemClock
import android.util.Log

class Trace(val name: String) {
    @Volatile var startedAt: Long? = null
        private set
    @Volatile var stoppedAt: Long? = null
        private set

    fun start() {
        startedAt = SystemClock.elapsedRealtime()
        Log.i(TAG, "start $name")
    }

    fun stop() {
        stoppedAt = SystemClock.elapsedRealtime()
        Log.i(TAG, "stop $name after ${startedAt?.let { stoppedAt!! - it }} ms")
    }

    private companion object {
        const val TAG = "Trace"
    }
}
