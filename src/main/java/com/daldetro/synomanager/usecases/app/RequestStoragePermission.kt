/*
 * Requests external storage write permission and maps the user's answer to a PermissionStatus.
 */
package com.daldetro.synomanager.usecases.app

import android.Manifest
import com.daldetro.synomanager.entity.PermissionStatus
import com.daldetro.synomanager.usecases.UseCase
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.Scheduler
import io.reactivex.Single

class RequestStoragePermission(private val rxPermissions: RxPermissions)
  : UseCase<Single<PermissionStatus>> {

  override fun execute(subscribeScheduler: Scheduler, observeScheduler: Scheduler): Single<PermissionStatus> {
    val permission = Manifest.permission.WRITE_EXTERNAL_STORAGE
    // With one permission requested, firstOrError takes its only result, erroring if none arrives.
    return rxPermissions.requestEach(permission)
        .map {
          // Not granted but rationale still showable counts as a plain refusal; otherwise
          // DENIED_NEVER_ASK.
          when {
            it.granted -> PermissionStatus.GRANTED
            it.shouldShowRequestPermissionRationale -> PermissionStatus.DENIED
            else -> PermissionStatus.DENIED_NEVER_ASK
          }
        }
        .firstOrError()
  }

}
