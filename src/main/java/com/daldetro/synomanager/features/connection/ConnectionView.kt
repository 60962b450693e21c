/*
 * Screen contract for ConnectionPresenter. The error setters take a string resource, or null to
 * clear the error.
 */
package com.daldetro.synomanager.features.connection

import com.daldetro.synomanager.core.MvpView

interface ConnectionView : MvpView {
    fun setHost(host: String)
    fun setHttps(https: Boolean)
    fun setUser(user: String)
    fun setPassword(password: String)
    fun setHostError(textRes: Int?)
    fun setUserError(textRes: Int?)
    fun setPasswordError(textRes: Int?)
    fun selectTypeLan()
    fun selectTypeQuickconnect()
    fun starScanLan()
}
