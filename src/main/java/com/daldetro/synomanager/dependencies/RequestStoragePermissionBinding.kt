/*
 * Factory binding that takes an Activity argument and wraps it in RxPermissions to build a
 * RequestStoragePermission, so each instance is tied to the Activity passed in.
 */
package com.daldetro.synomanager.dependencies

import android.app.Activity

import com.github.salomonbrys.kodein.Kodein
import com.daldetro.synomanager.usecases.app.RequestStoragePermission
import com.tbruyelle.rxpermissions2.RxPermissions

internal object RequestStoragePermissionBinding : (Kodein, Activity) -> RequestStoragePermission {
    /**
     * A new RxPermissions is built from the supplied activity on every call instead of being
     * fetched from the container.
     */
    override fun invoke(kodein: Kodein, activity: Activity) = RequestStoragePermission(
            RxPermissions(activity))
}
