/*
 * Sends app analytics to Firebase Analytics, Crashlytics and Firebase Performance. Construction
 * sets a per-install identifier on both crash and analytics reports before any event is sent.
 * Running traces sit in a map keyed by TraceEvent, so each event has at most one open trace and
 * stopTrace ends the one startTrace opened.
 */
package com.daldetro.synomanager.services.analytics

import android.app.Activity
import android.os.Bundle
import com.crashlytics.android.Crashlytics
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.metrics.Trace
import com.daldetro.synomanager.core.toSnakeCase
import com.daldetro.synomanager.repository.PreferencesStorage
import java.util.UUID

class AnalyticsServiceFirebase(
  private val firebaseAnalytics: FirebaseAnalytics,
  preferencesStorage: PreferencesStorage
) : AnalyticsService {

  private val traces = mutableMapOf<TraceEvent, Trace>()

  init {
    // assign unique key in order to identify current user
    var identifier = preferencesStorage.analyticsIdentifier
    if (identifier.isBlank()) {
      identifier = UUID.randomUUID().toString()
      // A 36-character UUID minus its four hyphens leaves 32 hex characters, so take(32) keeps
      // them all; the value is stored so later launches reuse it.
      identifier = identifier.replace("-", "").take(32)
      preferencesStorage.putAnalyticsIdentifier(identifier)
    }

    Crashlytics.setUserIdentifier(identifier)
    firebaseAnalytics.setUserId(identifier)
  }

  override fun setCurrentScreen(activity: Activity, screenName: String) {
    firebaseAnalytics.setCurrentScreen(activity, screenName, screenName)
    setCrashScreen(screenName)
  }

  override fun setCrashScreen(screenName: String) {
    Crashlytics.setString("screen", screenName)
  }

  override fun logException(throwable: Throwable) {
    Crashlytics.logException(throwable)
  }

  override fun logEvent(event: Event, vararg params: Pair<String, String?>) {
    val bundle = Bundle()
    params.forEach {
      bundle.putString(it.first, it.second)
    }

    firebaseAnalytics.logEvent(event.name.toSnakeCase(), bundle)
  }

  override fun startTrace(traceEvent: TraceEvent) {
    val trace = FirebasePerformance.getInstance().newTrace(traceEvent.name.toSnakeCase())
    // An earlier trace for the same event is stopped before being replaced, so it never stays
    // open.
    traces[traceEvent]?.stop()
    traces[traceEvent] = trace
    trace.start()
  }

  override fun stopTrace(traceEvent: TraceEvent) {
    traces[traceEvent]?.stop()
    traces.remove(traceEvent)
  }

}
