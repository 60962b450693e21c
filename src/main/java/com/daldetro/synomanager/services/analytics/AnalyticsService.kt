/*
 * Contract for screen tracking, crash context, exception and event logging, and start/stop
 * performance traces keyed by TraceEvent.
 */
package com.daldetro.synomanager.services.analytics

import android.app.Activity

interface AnalyticsService {
  fun setCurrentScreen(activity: Activity, screenName: String)
  fun setCrashScreen(screenName: String)
  fun logException(throwable: Throwable)
  fun logEvent(event: Event, vararg params: Pair<String, String?>)
  fun startTrace(traceEvent: TraceEvent)
  fun stopTrace(traceEvent: TraceEvent)
}
