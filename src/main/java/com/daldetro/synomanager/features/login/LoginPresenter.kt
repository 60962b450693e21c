/*
 * Drives the login screen by loading saved connections into the view, logging in with a chosen
 * connection, and reopening the session's connection. Each use-case subscription goes into the
 * shared disposables, so cancelling a progress dialog through clearDisposables drops the pending
 * request. Failures become retryable dialogs and are logged to analytics.
 */
package com.daldetro.synomanager.features.login

import com.daldetro.synomanager.R
import com.daldetro.synomanager.core.MvpPresenter
import com.daldetro.synomanager.entity.Connection
import com.daldetro.synomanager.entity.Session
import com.daldetro.synomanager.network.ApiException
import com.daldetro.synomanager.services.analytics.AnalyticsService
import com.daldetro.synomanager.usecases.auth.Login
import com.daldetro.synomanager.usecases.connections.GetConnections
import com.daldetro.synomanager.usecases.connections.ResolveHostUrl

import io.reactivex.rxkotlin.addTo

class LoginPresenter(private val getConnections: GetConnections, private val resolveHostUrl: ResolveHostUrl,
                     private val login: Login, private val session: Session, private val analyticsService: AnalyticsService) : MvpPresenter<LoginView>() {

    /**
     * Read by the 403 retry callback at the moment the dialog's positive action runs, so it must
     * hold the entered code by then; nothing in this class assigns it.
     */
    var twoStepCode: String? = null

    /**
     * Adds the loading state; calling refreshConnections alone reloads without changing the
     * current state.
     */
    fun loadConnections() {
        view.showLoadingState()
        refreshConnections()
    }

    fun refreshConnections() {
        getConnections.execute()
                .subscribe(this::onLoadCompleted, this::onLoadFailed)
                .addTo(disposables)
    }

    private fun onLoadCompleted(connections: List<Connection>) {
        // An empty list is a successful load, so it gets the empty state rather than the error
        // state.
        if (connections.isEmpty()) {
            view.showEmptyState()
        } else {
            view.showContentState()
            view.setConnections(connections)
        }
    }

    private fun onLoadFailed(t: Throwable) {
        t.printStackTrace()
        view.showErrorState(R.string.login_error_load_connections) { loadConnections() }
    }

    fun login(connection: Connection, twoStepCode: String? = null) {
        // Cancelling clears every disposable, which also drops an in-flight connections load.
        view.showProgressDialog(R.string.login_progress) { clearDisposables() }

        login.execute(Login.Params(connection, twoStepCode))
                .subscribe(this::onLoginCompleted) { onLoginFailed(it, connection) }
                .addTo(disposables)
    }

    private fun onLoginCompleted() {
        view.dismissProgressDialog()
        view.startMain()
        view.finishActivity()
    }

    private fun onLoginFailed(throwable: Throwable, connection: Connection) {
        view.dismissProgressDialog()

        // Other ApiException codes match no branch, so only the progress dialog closes and the
        // error is logged.
        if (throwable is ApiException) {
            when (throwable.code) {
                4 -> view.showErrorDialog(R.string.login_error_4) { login(connection) }
                5 -> view.showErrorDialog(R.string.login_error_5) { login(connection) }
                400 -> view.showErrorDialog(R.string.login_error_400) { login(connection) }
                401 -> view.showErrorDialog(R.string.login_error_401) { login(connection) }
                402 -> view.showErrorDialog(R.string.login_error_402) { login(connection) }
                // Two-step verification required: retry with the code entered in the dialog
                403 -> view.showTwoStepCodeDialog { login(connection, twoStepCode) }
                404 -> view.showErrorDialog(R.string.login_error_404) { login(connection) }
            }
        } else {
            view.showErrorDialog(errorHandler.getMessage(throwable)) { login(connection) }
        }

        analyticsService.logException(throwable)
    }

    fun restoreLastConnection(shouldResolveHostUrl: Boolean) {
        // When true, session.connection must be non-null, since both the request and the failure
        // retry dereference it with !!.
        if (!shouldResolveHostUrl) return

        view.showProgressDialog(R.string.login_progress) { clearDisposables() }
        resolveHostUrl.execute(session.connection!!)
                .subscribe(this::onLoginCompleted) { onLoginFailed(it, session.connection!!) }
                .addTo(disposables)
    }

}
