// Replacement for the RxPermissions library (not served by any registry here): runtime permission requests as an Observable.
package com.tbruyelle.rxpermissions2

import android.app.Activity
import android.app.Fragment
import android.content.pm.PackageManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.ReplaySubject

/**
 * Emits one Permission per name: those already granted at once, the others after the activity's
 * permission request answers them (through a headless fragment that receives the result).
 */
class RxPermissions(private val activity: Activity) {

    fun requestEach(vararg permissions: String): Observable<Permission> = Observable.defer {
        val (granted, missing) = permissions.partition { activity.checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED }
        val known = Observable.fromIterable(granted.map { Permission(it, true, false) })
        if (missing.isEmpty()) known else known.concatWith(fragment().request(missing.toTypedArray()))
    }.subscribeOn(AndroidSchedulers.mainThread())

    private fun fragment(): RxPermissionsFragment {
        val manager = activity.fragmentManager
        return manager.findFragmentByTag(TAG) as RxPermissionsFragment?
                ?: RxPermissionsFragment().also { manager.beginTransaction().add(it, TAG).commitNow() }
    }

    companion object {
        const val TAG = "RxPermissions"
    }
}

/** Headless fragment that asks for permissions and hands the answers to the waiting subject. */
class RxPermissionsFragment : Fragment() {
    private val pending = mutableMapOf<Int, ReplaySubject<Permission>>()
    private var nextCode = 42

    fun request(permissions: Array<String>): Observable<Permission> {
        val code = nextCode++
        val subject = ReplaySubject.create<Permission>()
        pending[code] = subject
        requestPermissions(permissions, code)
        return subject
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        val subject = pending.remove(requestCode) ?: return
        permissions.forEachIndexed { i, name ->
            val granted = grantResults.getOrNull(i) == PackageManager.PERMISSION_GRANTED
            subject.onNext(Permission(name, granted, !granted && shouldShowRequestPermissionRationale(name)))
        }
        subject.onComplete()
    }
}
