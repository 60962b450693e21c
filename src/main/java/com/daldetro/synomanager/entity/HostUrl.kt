/*
 * Holds the scheme, host and optional port of a server, rebuilt by update() from a Connection's
 * typed host, https flag and quickconnect flag. url() then joins them, leaving out the port when
 * it is null.
 */
package com.daldetro.synomanager.entity

data class HostUrl(
    var host: String = "localhost",
    var scheme: String = "http",
    var port: Int? = null
) {
    fun url(): String {
        return if (port == null) {
            "$scheme://$host"
        } else {
            "$scheme://$host:$port"
        }
    }

    fun update(connection: Connection?) {
        // A null connection leaves the current values untouched.
        if (connection == null) return

        host = connection.host.trim()
        scheme = if (connection.https) "https" else "http"

        // Strip any scheme and stray separators typed along with the host
        host = host.removePrefix("http://")
        host = host.removePrefix("https://")
        host = host.removePrefix("://")
        host = host.removePrefix("//")
        host = host.removePrefix("/")
        host = host.removePrefix(":/")
        host = host.removeSuffix("/")
        host = host.removeSuffix(":")

        // "nas:8080" gives host "nas" and port 8080, and a non-numeric port becomes null. With no
        // colon, the port falls back to 5001 for https or 5000 otherwise.
        if (host.contains(":")) {
            port = host.split(":")[1].toIntOrNull()
            host = host.split(":")[0]
        } else {
            port = if (connection.https) 5001 else 5000
        }

        // The suffix is added only once, and the port is cleared so url() emits none.
        if (connection.quickconnect && !host.contains(".quickconnect.to")) {
            host += ".quickconnect.to"
            port = null
        }
    }
}
