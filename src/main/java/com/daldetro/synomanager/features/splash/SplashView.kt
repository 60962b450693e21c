/*
 * Navigation callbacks the splash presenter calls after checking the session.
 */
package com.daldetro.synomanager.features.splash

import com.daldetro.synomanager.core.MvpView

interface SplashView: MvpView {
    fun startMain()
    fun startLogin()
    fun startLoginWithResolveHost()
}
