/*
 * Declares a reachability probe that succeeds or fails without a body, and a server info lookup
 * that posts a JSON body.
 */
package com.daldetro.synomanager.repository.api

import com.daldetro.synomanager.entity.ServerInfo
import com.daldetro.synomanager.entity.body.ServerInfoBody
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface PingRetrofitApi {

    @GET("/webman/pingpong.cgi")
    fun ping(): Completable

    /**
     * The absolute URL makes Retrofit ignore the client's base URL for this call.
     */
    @POST("http://global.quickconnect.to/Serv.php")
    fun serverInfo(@Body serverInfoBody: ServerInfoBody): Single<ServerInfo>

}
