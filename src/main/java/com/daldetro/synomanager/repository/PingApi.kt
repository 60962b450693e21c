/*
 * Declares two server lookups by id, info or a tunnel request, each with an HTTPS flag.
 */
package com.daldetro.synomanager.repository

import com.daldetro.synomanager.entity.ServerInfo
import io.reactivex.Single

interface PingApi {
  fun getServerInfo(serverId: String, isHttps: Boolean): Single<ServerInfo>

  fun requestTunnel(serverId: String, isHttps: Boolean): Single<ServerInfo>
}
