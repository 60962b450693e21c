// NAS web API stand-in for tests; start (after mvn -B -q test): java -cp "target/test-classes:$(cat target/test.cp)" nasstub.NasServerKt 5000
package nasstub

import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import fi.iki.elonen.NanoHTTPD
import java.io.File
import java.time.Duration
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.TextStyle
import java.util.Locale
import java.util.UUID

/**
 * Serves the device's web API on 127.0.0.1 from in-memory state: accounts and sessions (auth.cgi),
 * system info, storage, usage, reboot and shutdown (entry.cgi), Download Station (task, schedule,
 * info and btsearch .cgi) and the QuickConnect lookup (Serv.php, also when asked through it as an
 * HTTP proxy, so the absolute request URI of a proxied request is reduced to its path). The device's
 * description comes from the class path resource /nasstub/device.json (or stubs/nas/nasstub/device.json).
 */
class NasServer(port: Int = 0) : NanoHTTPD("127.0.0.1", port) {

    private val gson = GsonBuilder().disableHtmlEscaping().create()
    private val device: JsonObject = JsonParser().parse(
        (NasServer::class.java.getResourceAsStream("/nasstub/device.json")
            ?: File("stubs/nas/nasstub/device.json").inputStream()).reader().use { it.readText() }).asJsonObject
    private class Login(val account: JsonObject, val expires: ZonedDateTime)
    private val sessions = HashMap<String, Login>()
    private val tunnels = HashSet<String>()
    private val log = ArrayList<String>()
    private var bootTime = System.currentTimeMillis()
    private val usage = Usage()
    private val downloadStation = DownloadStation(device)

    /** The port it listens on (the one chosen by the system when it was made with port 0). */
    val port: Int get() = listeningPort

    /** "api.method" of every request received, oldest first. */
    val requests: List<String> get() = synchronized(this) { log.toList() }

    /** Titles of the download tasks it holds, in creation order. */
    val taskTitles: List<String> get() = synchronized(this) { downloadStation.titles() }

    private class Reply(val body: Any?, val cookie: String? = null)

    override fun serve(session: IHTTPSession): Response {
        val files = HashMap<String, String>()
        try {
            if (session.method == Method.POST) session.parseBody(files)
        } catch (e: Exception) {
            return newFixedLengthResponse(Response.Status.BAD_REQUEST, MIME_PLAINTEXT, e.message)
        }
        val params = session.parameters.mapValues { it.value.firstOrNull() ?: "" }
        val path = session.uri.let { if (it.contains("://")) "/" + it.substringAfter("://").substringAfter("/", "") else it }
        val sid = session.headers["cookie"]?.split(";")?.map { it.trim() }?.find { it.startsWith("id=") }?.substringAfter("=")
        val reply = synchronized(this) {
            if (path.startsWith("/webapi/")) log += "${params["api"]}.${params["method"]}"
            when {
                path.equals("/Serv.php", ignoreCase = true) -> Reply(quickConnect(files["postData"]))
                path == "/webapi/auth.cgi" -> login(params)
                path == "/webapi/entry.cgi" || path.startsWith("/webapi/DownloadStation/") -> {
                    val login = sid?.let { sessions[it] }?.takeIf { it.expires.isAfter(ZonedDateTime.now()) }
                    when {
                        login == null -> Reply(fail(150))
                        path == "/webapi/entry.cgi" -> Reply(core(params, login.account))
                        else -> Reply(downloadStation.serve(path.substringAfterLast("/"), params, login.account.s("name")!!, files))
                    }
                }
                else -> null
            }
        } ?: return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not found: $path")
        return newFixedLengthResponse(Response.Status.OK, "application/json", gson.toJson(reply.body)).apply {
            reply.cookie?.let { addHeader("Set-Cookie", it) }
        }
    }

    /** auth.cgi login: 400 wrong account or password, 401 disabled, 402 not allowed, 403 code needed, 404 wrong code. */
    private fun login(p: Map<String, String>): Reply {
        // The version parameter is not checked here, nor in core(), whereas the real web API
        // answers error 104 for a version that does not support the method.
        if (p["api"] != "SYNO.API.Auth") return Reply(fail(102))
        if (p["method"] != "login") return Reply(fail(103))
        val account = device.a("accounts").map { it.asJsonObject }.find { it.s("name") == p["account"] }
        val failure = when {
            account == null || account.s("password") != p["passwd"] -> 400
            account.b("disabled") -> 401
            account.has("allowed") && !account.b("allowed") -> 402
            account.has("otp_code") && p["otp_code"].isNullOrEmpty() -> 403
            account.has("otp_code") && p["otp_code"] != account.s("otp_code") -> 404
            else -> 0
        }
        if (failure != 0 || account == null) return Reply(fail(failure))
        val sid = UUID.randomUUID().toString().replace("-", "")
        val expires = ZonedDateTime.now(ZoneOffset.UTC).plusHours(device.l("session_hours"))
        sessions[sid] = Login(account, expires)
        // Attributes after "; ", with dashes in the expiry date (the Netscape cookie form)
        val cookie = if (p["format"] == "cookie")
            "id=$sid; expires=${DateTimeFormatter.ofPattern("EEE, dd-MMM-yyyy HH:mm:ss 'GMT'", Locale.US).format(expires)}; path=/"
        else null
        return Reply(ok(mapOf("sid" to sid)), cookie)
    }

    private fun core(p: Map<String, String>, account: JsonObject): Any = when ("${p["api"]}.${p["method"]}") {
        "SYNO.Core.System.info" -> if (p["type"] == "storage") ok(storage()) else ok(systemInfo())
        "SYNO.Core.System.reboot", "SYNO.Core.System.shutdown" -> when {
            !account.b("admin") -> fail(105)
            else -> {
                // Both end every session; the stand-in is up again at once, with its uptime restarted.
                sessions.clear()
                tunnels.clear()
                bootTime = System.currentTimeMillis()
                ok()
            }
        }
        "SYNO.Core.System.Utilization.get" -> ok(usage.read())
        else -> fail(if (p["api"] == "SYNO.Core.System" || p["api"] == "SYNO.Core.System.Utilization") 103 else 102)
    }

    private fun systemInfo(): Map<String, Any?> {
        val sys = device.o("system")
        val up = Duration.ofMillis(System.currentTimeMillis() - bootTime)
        val zone = ZoneId.systemDefault()
        return mapOf(
            "cpu_clock_speed" to sys.i("cpu_clock_speed"), "cpu_cores" to sys.s("cpu_cores"),
            "cpu_family" to sys.s("cpu_family"), "cpu_series" to sys.s("cpu_series"), "cpu_vendor" to sys.s("cpu_vendor"),
            "firmware_date" to sys.s("firmware_date"), "firmware_ver" to sys.s("firmware_ver"),
            "model" to sys.s("model"), "ram_size" to sys.i("ram_size"), "serial" to sys.s("serial"),
            "sys_temp" to sys.s("sys_temp"),
            "time" to LocalDateTime.now(zone).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")),
            "time_zone" to zone.id, "time_zone_desc" to zone.getDisplayName(TextStyle.FULL, Locale.US),
            "up_time" to "%d:%02d:%02d".format(up.toHours(), up.toMinutesPart(), up.toSecondsPart()))
    }

    private fun storage(): Map<String, Any> {
        val disks = device.a("disks").mapIndexed { i, e ->
            val d = e.asJsonObject
            mapOf("capacity" to d.l("capacity").toString(), "diskPath" to "/dev/sd${'a' + i}", "diskType" to d.s("type"),
                "diskno" to "Disk ${i + 1}", "ebox_order" to 0, "model" to d.s("model"), "order" to i + 1,
                "overview_status" to d.s("status"), "pciSlot" to -1, "portType" to d.s("type"), "status" to d.s("status"),
                "temp" to d.i("temp"), "volume" to d.s("volume"))
        }
        val volumes = device.a("volumes").map { e ->
            val v = e.asJsonObject
            // Downloads land on the volume that holds the share their destination starts with.
            val (count, bytes) = downloadStation.stored(v.a("shares").map { it.asString })
            mapOf("desc" to v.s("desc"), "inode_free" to (v.l("inode_free") - count).toString(),
                "inode_total" to v.l("inode_total").toString(), "name" to v.s("name"), "status" to v.s("status"),
                "total_size" to v.l("total_size").toString(), "used_size" to (v.l("used_size") + bytes).toString(),
                "volume" to v.s("name"))
        }
        return mapOf("hdd_info" to disks, "vol_info" to volumes)
    }

    /** Serv.php: request_tunnel opens a relay to this server for a service it relays; get_server_info reports it. */
    private fun quickConnect(body: String?): Map<String, Any?> {
        val req = try { JsonParser().parse(body ?: "").asJsonObject } catch (e: Exception) { null }
            ?: return mapOf("errno" to 1, "errinfo" to "request is not a JSON object")
        val qc = device.o("quickconnect")
        val serverId = req.s("serverID") ?: ""
        val command = req.s("command")
        val service = req.s("id") ?: "dsm"
        if (!serverId.equals(qc.s("server_id"), ignoreCase = true))
            return mapOf("command" to command, "errno" to 4, "errinfo" to "server id $serverId not found", "version" to 1)
        when (command) {
            "request_tunnel" -> if (qc.a("relay_services").any { it.asString == service }) tunnels += service
            "get_server_info" -> Unit
            else -> return mapOf("command" to command, "errno" to 1, "errinfo" to "unknown command $command")
        }
        val relay = service in tunnels
        return mapOf("command" to command, "version" to 1, "errno" to if (relay) 0 else null,
            "errinfo" to if (relay) null else "no relay tunnel for $service",
            "server" to mapOf("serverID" to qc.s("server_id"), "model" to device.o("system").s("model")),
            "service" to mapOf("port" to port, "relay_ip" to if (relay) "127.0.0.1" else null,
                "relay_port" to if (relay) port else null))
    }

    /** CPU, memory and network figures of the machine it runs on, from /proc (zeros where that is missing). */
    private class Usage {
        private var cpu = cpu()
        private var net = net()
        private var at = System.nanoTime()
        private var last: Map<String, Any>? = null

        private fun proc(name: String) = File("/proc/$name").takeIf { it.canRead() }?.readLines() ?: emptyList()
        private fun cpu() = proc("stat").firstOrNull()?.trim()?.split(Regex("\\s+"))?.drop(1)?.take(8)?.map { it.toLong() } ?: List(8) { 0L }
        private fun net() = proc("net/dev").filter { it.contains(":") }.associate { line ->
            val f = line.substringAfter(":").trim().split(Regex("\\s+")).map { it.toLong() }
            line.substringBefore(":").trim() to listOf(f[0], f[8])
        }.filterKeys { it != "lo" }

        fun read(): Map<String, Any> {
            val now = System.nanoTime()
            last?.let { if (now - at < 1_000_000_000L) return it }
            val c = cpu()
            val n = net()
            val d = c.zip(cpu) { a, b -> a - b }
            val total = d.sum().coerceAtLeast(1)
            val secs = (now - at) / 1e9
            val rates = n.map { (dev, v) -> val o = net[dev] ?: v; Triple(dev, ((v[0] - o[0]) / secs).toInt(), ((v[1] - o[1]) / secs).toInt()) }
            val mem = proc("meminfo").associate { it.substringBefore(":") to (it.substringAfter(":").trim().substringBefore(" ").toLongOrNull() ?: 0L) }
            fun kb(key: String) = (mem[key] ?: 0L).toInt()
            fun pct(used: Int, of: Int) = if (of > 0) (100L * used / of).toInt() else 0
            val reply = mapOf(
                "cpu" to mapOf("user_load" to ((d[0] + d[1]) * 100 / total).toInt(), "system_load" to (d[2] * 100 / total).toInt(),
                    "other_load" to ((d[4] + d[5] + d[6] + d[7]) * 100 / total).toInt()),
                "memory" to mapOf("memory_size" to kb("MemTotal"), "total_real" to kb("MemTotal"), "avail_real" to kb("MemAvailable"),
                    "buffer" to kb("Buffers"), "cached" to kb("Cached"), "real_usage" to pct(kb("MemTotal") - kb("MemAvailable"), kb("MemTotal")),
                    "total_swap" to kb("SwapTotal"), "avail_swap" to kb("SwapFree"),
                    "swap_usage" to pct(kb("SwapTotal") - kb("SwapFree"), kb("SwapTotal")), "si_disk" to 0, "so_disk" to 0),
                "network" to listOf(mapOf("device" to "total", "rx" to rates.sumOf { it.second }, "tx" to rates.sumOf { it.third })) +
                    rates.map { mapOf("device" to it.first, "rx" to it.second, "tx" to it.third) })
            cpu = c; net = n; at = now; last = reply
            return reply
        }
    }
}

internal fun ok(data: Any? = null) = mapOf("success" to true, "data" to data)
internal fun fail(code: Int) = mapOf("success" to false, "error" to mapOf("code" to code))
internal fun JsonObject.s(key: String): String? = get(key)?.takeUnless { it.isJsonNull }?.asString
internal fun JsonObject.i(key: String): Int = get(key)?.asInt ?: 0
internal fun JsonObject.l(key: String): Long = get(key)?.asLong ?: 0L
internal fun JsonObject.b(key: String): Boolean = get(key)?.asBoolean ?: false
internal fun JsonObject.o(key: String): JsonObject = getAsJsonObject(key) ?: JsonObject()
internal fun JsonObject.a(key: String): List<JsonElement> = (getAsJsonArray(key) ?: JsonArray()).toList()

/** Starts the stand-in on the given port (default 5000) and blocks. */
fun main(args: Array<String>) {
    val server = NasServer(args.firstOrNull()?.toInt() ?: 5000)
    server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, false)
    println("NAS stand-in listening on http://127.0.0.1:${server.port}")
    Thread.currentThread().join()
}
