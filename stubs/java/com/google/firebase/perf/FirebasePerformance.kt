// Plain stand-in for Firebase Performance (the service is not rebuilt): hands out traces and keeps them in memory; no network.
package com.google.firebase.perf

import com.google.firebase.perf.metrics.Trace
import java.util.concurrent.CopyOnWriteArrayList

class FirebasePerformance private constructor() {
    /** Every trace made, in order. */
    val traces = CopyOnWriteArrayList<Trace>()

    fun newTrace(name: String): Trace = Trace(name).also { traces.add(it) }

    companion object {
        private val instance = FirebasePerformance()

        @JvmStatic
        fun getInstance(): FirebasePerformance = instance
    }
}
