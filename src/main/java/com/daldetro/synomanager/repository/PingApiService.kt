/*
 * Implements PingApi by building a ServerInfoBody from the server id, a command and an id chosen
 * by the HTTPS flag (DSM_HTTPS when true, DSM otherwise), then passing it to
 * PingRetrofitApi.serverInfo. Both methods use the same endpoint and differ only in the command,
 * REQUEST_TUNNEL or GET_SERVER_INFO.
 */
package com.daldetro.synomanager.repository

import com.daldetro.synomanager.entity.ServerInfo
import com.daldetro.synomanager.entity.body.ServerInfoBody
import com.daldetro.synomanager.repository.api.PingRetrofitApi
import io.reactivex.Single

class PingApiService(private val pingRetrofitApi: PingRetrofitApi) : PingApi {

  override fun requestTunnel(serverId: String, isHttps: Boolean): Single<ServerInfo> {
    val id = if (isHttps) ServerInfoBody.Id.DSM_HTTPS else ServerInfoBody.Id.DSM
    return pingRetrofitApi.serverInfo(ServerInfoBody(serverId, ServerInfoBody.Command.REQUEST_TUNNEL, id))
  }

  override fun getServerInfo(serverId: String, isHttps: Boolean): Single<ServerInfo> {
    val id = if (isHttps) ServerInfoBody.Id.DSM_HTTPS else ServerInfoBody.Id.DSM
    return pingRetrofitApi.serverInfo(ServerInfoBody(serverId, ServerInfoBody.Command.GET_SERVER_INFO, id))
  }
}
