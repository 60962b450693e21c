// Plain stand-in for Fabric (the service is not rebuilt): keeps the kits it is started with in memory and logs them.
package io.fabric.sdk.android

import android.content.Context
import android.util.Log
import java.util.concurrent.CopyOnWriteArrayList

class Fabric private constructor() {
    companion object {
        /** Kits passed to with(), in order. */
        val kits = CopyOnWriteArrayList<Any>()
        private val instance = Fabric()

        @JvmStatic
        fun with(context: Context, vararg kits: Any): Fabric {
            this.kits.addAll(kits)
            Log.i("Fabric", "started with ${kits.joinToString { it.javaClass.simpleName }}")
            return instance
        }
    }
}
