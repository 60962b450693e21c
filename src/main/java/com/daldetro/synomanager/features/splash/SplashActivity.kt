/*
 * Shows nothing of its own and only routes the user onward: on creation it asks the injected
 * presenter to check the session, and the presenter calls back one of the three navigation
 * methods, each handing this activity to the navigator.
 */
package com.daldetro.synomanager.features.splash

import android.os.Bundle
import com.github.salomonbrys.kodein.instance
import com.github.salomonbrys.kodein.with
import com.daldetro.synomanager.core.MvpActivity

class SplashActivity: MvpActivity<SplashPresenter, SplashView>(), SplashView {

    override val presenter by with(this).instance<SplashPresenter>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter.checkSession()
    }

    override fun startMain()
            = navigator.startMain(this)

    override fun startLogin()
            = navigator.startLogin(this)

    /**
     * Used when the saved connection is marked quickconnect; passes true as the extra login
     * argument.
     */
    override fun startLoginWithResolveHost()
            = navigator.startLogin(this, true)
}
