// Plain stand-in for Firebase Analytics (the service is not rebuilt): keeps what it is given in memory and logs it; no network.
package com.google.firebase.analytics

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.Log
import java.util.concurrent.CopyOnWriteArrayList

class FirebaseAnalytics private constructor() {
    @Volatile var userId: String? = null
        private set
    @Volatile var currentScreen: String? = null
        private set
    /** Logged events in order: name and parameters. */
    val events = CopyOnWriteArrayList<Pair<String, Bundle?>>()

    fun setUserId(id: String?) {
        userId = id
        Log.i(TAG, "user id $id")
    }

    fun setCurrentScreen(activity: Activity, screenName: String?, screenClassOverride: String?) {
        currentScreen = screenName
        Log.i(TAG, "screen $screenName (${screenClassOverride ?: activity.javaClass.simpleName})")
    }

    fun logEvent(name: String, params: Bundle?) {
        events.add(name to params)
        Log.i(TAG, "event $name $params")
    }

    companion object {
        private const val TAG = "FirebaseAnalytics"
        private val instance = FirebaseAnalytics()

        @JvmStatic
        fun getInstance(context: Context): FirebaseAnalytics = instance
    }
}
