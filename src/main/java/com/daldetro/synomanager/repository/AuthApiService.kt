package com.daldetro.synomanager.repository

import com.daldetro.synomanager.core.mapDataResponse
import com.daldetro.synomanager.entity.Authorization
import com.daldetro.synomanager.entity.body.LoginBody
import com.daldetro.synomanager.network.apiparams.AuthParams
import com.daldetro.synomanager.repository.api.AuthRetrofitApi

import io.reactivex.Single

/**
 * Bridges the Retrofit API to AuthApi, adding the shared request parameters and unwrapping the
 * response envelope.
 */
class AuthApiService(private val authRetrofitApi: AuthRetrofitApi, private val authParams: AuthParams) : AuthApi {

    /**
     * Logs in and gets sid
     *
     * @param loginBody contains login, pass and device name.
     *
     * @return sid
     */
    override fun login(loginBody: LoginBody): Single<Authorization> = authRetrofitApi.login(authParams.wrap("login", loginBody))
            .mapDataResponse()
}
