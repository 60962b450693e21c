package com.daldetro.synomanager.repository

import com.daldetro.synomanager.entity.Authorization
import com.daldetro.synomanager.entity.body.LoginBody

import io.reactivex.Single

/**
 * Abstraction over the login call, so callers depend on this interface instead of the Retrofit
 * definition.
 */
interface AuthApi {

    /**
     * Logs in and gets sid
     *
     * @param loginBody contains login, pass and device name.
     *
     * @return sid
     */
    fun login(loginBody: LoginBody): Single<Authorization>
}
