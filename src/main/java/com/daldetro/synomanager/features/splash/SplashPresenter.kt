/*
 * Picks the first screen from the injected session: a valid session goes to main, or to login with
 * host resolution for quickconnect connections, and anything else goes to login.
 */
package com.daldetro.synomanager.features.splash

import com.daldetro.synomanager.core.MvpPresenter
import com.daldetro.synomanager.entity.Session

class SplashPresenter(private val session: Session): MvpPresenter<SplashView>() {

    fun checkSession() {
        when (session.isValid()) {
            true -> {
                // Assumes a valid session always has a connection; if not, the !! throws a
                // NullPointerException.
                val connection = session.connection!!
                with (view) {
                    if (connection.quickconnect) startLoginWithResolveHost()
                    else startMain()
                }
            }
            false -> view.startLogin()
        }
    }

}
