/*
 * Screen operations the login presenter calls: connection list, navigation to main, and two-step
 * and error dialogs with their callbacks.
 */
package com.daldetro.synomanager.features.login

import com.daldetro.synomanager.core.MvpView
import com.daldetro.synomanager.entity.Connection

interface LoginView : MvpView {

    fun setConnections(connections: List<Connection>)

    fun startMain()

    fun showTwoStepCodeDialog(positive: () -> Unit)

    fun showErrorDialog(content: Int, retry: () -> Unit)

    fun dismissTwoStepCodeDialog()

    fun dismissErrorDialog()

}
