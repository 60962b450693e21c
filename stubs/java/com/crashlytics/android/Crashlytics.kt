// Plain stand-in for Crashlytics (the service is not rebuilt): keeps the user, keys and exceptions it is given in memory and logs them; no network.
package com.crashlytics.android

import android.util.Log
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class Crashlytics {
    companion object {
        private const val TAG = "Crashlytics"
        @Volatile var userIdentifier: String? = null
            private set
        val strings = ConcurrentHashMap<String, String>()
        val exceptions = CopyOnWriteArrayList<Throwable>()

        @JvmStatic
        fun setUserIdentifier(identifier: String?) {
            userIdentifier = identifier
            Log.i(TAG, "user $identifier")
        }

        @JvmStatic
        fun setString(key: String, value: String?) {
            if (value == null) strings.remove(key) else strings[key] = value
            Log.i(TAG, "$key = $value")
        }

        @JvmStatic
        fun logException(throwable: Throwable) {
            exceptions.add(throwable)
            Log.w(TAG, "exception", throwable)
        }
    }
}
