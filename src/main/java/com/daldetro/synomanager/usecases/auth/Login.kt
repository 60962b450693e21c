/*
 * Signs in: resolves the connection's host URL, calls the login API with user, password and
 * optional two-step code, then saves the returned authorization and connection via UpdateSession.
 * A performance trace chosen by connection type spans the attempt.
 */
package com.daldetro.synomanager.usecases.auth

import com.daldetro.synomanager.entity.Connection
import com.daldetro.synomanager.entity.Session
import com.daldetro.synomanager.entity.body.LoginBody
import com.daldetro.synomanager.repository.AuthApi
import com.daldetro.synomanager.services.analytics.AnalyticsService
import com.daldetro.synomanager.services.analytics.TraceEvent
import com.daldetro.synomanager.usecases.UseCaseParameterized
import com.daldetro.synomanager.usecases.connections.ResolveHostUrl
import io.reactivex.Completable
import io.reactivex.Scheduler

class Login(
    private val authApi: AuthApi,
    private val resolveHostUrl: ResolveHostUrl,
    private val updateSession: UpdateSession,
    private val session: Session,
    private val analyticsService: AnalyticsService
) : UseCaseParameterized<Login.Params, Completable> {

  override fun execute(params: Params, subscribeScheduler: Scheduler, observeScheduler: Scheduler): Completable {
    // The trace starts when execute is called, not on subscribe.
    if (!params.connection.quickconnect) {
      analyticsService.startTrace(TraceEvent.LoginLan)
    } else if (params.connection.quickconnect) {
      analyticsService.startTrace(TraceEvent.LoginQuickconnect)
    }

    // Inner steps observe on subscribeScheduler, so the whole chain stays on it until the final
    // observeOn.
    return resolveHostUrl.execute(params.connection, subscribeScheduler, subscribeScheduler)
        .andThen(authApi.login(LoginBody(params.connection.user, params.connection.password, otpCode = params.twoStepCode)))
        .flatMapCompletable {
          // copy keeps the current session's other fields, such as expiresAt, and replaces only
          // authorization and connection.
          updateSession.execute(session.copy(authorization = it, connection = params.connection), subscribeScheduler, subscribeScheduler)
        }.subscribeOn(subscribeScheduler)
        .observeOn(observeScheduler)
        .doFinally {
          // doFinally runs on success, error or disposal, so the trace is stopped in every ending.
          if (!params.connection.quickconnect) {
            analyticsService.stopTrace(TraceEvent.LoginLan)
          } else if (params.connection.quickconnect) {
            analyticsService.stopTrace(TraceEvent.LoginQuickconnect)
          }
        }
  }

  data class Params(val connection: Connection, val twoStepCode: String? = null)

}
