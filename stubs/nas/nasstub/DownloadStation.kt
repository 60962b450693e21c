// NAS web API stand-in for tests: its Download Station part (tasks, schedule, config, torrent search); started by NasServer (see NasServer.kt)
package nasstub

import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import java.io.File
import java.net.URLDecoder
import java.net.URLEncoder

/**
 * Download tasks, schedule, configuration and torrent searches, kept in memory. Tasks download at
 * the device's speed (capped by the configured maximum, in KB/s, when set) whenever they are read;
 * a task whose size is unknown (a link not in the search catalogue) waits.
 */
internal class DownloadStation(device: JsonObject) {

    private val ds = device.o("download_station")
    private val config = ds.o("config").deepCopy()
    private val schedule = ds.o("schedule").deepCopy()
    private val search = device.o("search")
    private val modules = search.a("modules").map { it.asJsonObject }
    private val catalogue = search.a("catalogue").map { it.asJsonObject }
    private val tasks = LinkedHashMap<String, Task>()
    private val searches = HashMap<String, Search>()
    private var nextId = 1

    private class Task(val id: String, val type: String, val user: String, val title: String, val size: Long,
                       val uri: String, val destination: String, val item: JsonObject?, val trackers: List<String>) {
        var status = if (size > 0) "downloading" else "waiting"
        var downloaded = 0L
        var uploaded = 0L
        val created = System.currentTimeMillis() / 1000
        var tick = System.currentTimeMillis()
    }

    private class Search(val keyword: String, val module: String) {
        var polls = 0
    }

    init {
        ds.a("tasks").map { it.asJsonObject }.forEach { seed ->
            val t = fromUri(seed.s("uri")!!, seed.s("user")!!, null)!!
            t.downloaded = (t.size * (seed.get("progress")?.asDouble ?: 0.0)).toLong()
            seed.s("status")?.let { t.status = it }
            if (t.status == "finished") t.downloaded = t.size
        }
    }

    fun titles() = tasks.values.map { it.title }

    /** Number of tasks and bytes downloaded into the given shares. */
    fun stored(shares: List<String>): Pair<Int, Long> =
        tasks.values.filter { it.destination.trim('/').substringBefore("/") in shares }.let { list -> list.size to list.sumOf { it.downloaded } }

    fun serve(cgi: String, p: Map<String, String>, user: String, files: Map<String, String>): Any {
        val api = mapOf("task.cgi" to "SYNO.DownloadStation.Task", "schedule.cgi" to "SYNO.DownloadStation.Schedule",
            "info.cgi" to "SYNO.DownloadStation.Info", "btsearch.cgi" to "SYNO.DownloadStation.BTSearch")[cgi]
        // Only the cgi name, api and method are checked; the version parameter is ignored, whereas
        // the real web API answers error 104 when the requested version does not support the
        // method.
        if (api == null || p["api"] != api) return fail(102)
        val now = System.currentTimeMillis()
        // Progress here is computed, not transferred. Each request adds the elapsed seconds times
        // the configured speed to every downloading task, and nothing is fetched from the task's
        // link, unlike the real service, which moves actual data.
        tasks.values.forEach { advance(it, now) }
        val additional = p["additional"]?.split(",")?.map { it.trim() }?.toSet() ?: emptySet()
        val offset = p["offset"]?.toIntOrNull() ?: 0
        val limit = p["limit"]?.toIntOrNull()?.takeIf { it >= 0 } ?: Int.MAX_VALUE
        return when ("$cgi.${p["method"]}") {
            "task.cgi.list" -> ok(mapOf("offset" to offset, "total" to tasks.size,
                "tasks" to tasks.values.drop(offset).take(limit).map { json(it, additional) }))
            "task.cgi.getinfo" -> ids(p).mapNotNull { tasks[it] }.let { found ->
                if (found.isEmpty()) fail(101) else ok(mapOf("offset" to 0, "total" to found.size, "tasks" to found.map { json(it, additional) }))
            }
            "task.cgi.create" -> create(p, user, files)
            "task.cgi.pause", "task.cgi.resume", "task.cgi.delete" ->
                ids(p).let { ids -> if (ids.isEmpty()) fail(101) else ok(ids.map { act(p["method"]!!, it) }) }
            "schedule.cgi.getconfig" -> ok(schedule)
            "schedule.cgi.setconfig" -> set(schedule, p)
            "info.cgi.getconfig" -> ok(config)
            "info.cgi.setserverconfig" -> set(config, p)
            "btsearch.cgi.start" -> p["keyword"]?.trim()?.takeIf { it.isNotEmpty() }?.let { keyword ->
                val id = "bts${System.nanoTime()}"
                searches[id] = Search(keyword, p["module"] ?: "all")
                ok(mapOf("taskid" to id))
            } ?: fail(101)
            "btsearch.cgi.list" -> searches[p["taskid"]]?.let { list(it, p, offset, limit) } ?: fail(101)
            else -> fail(103)
        }
    }

    private fun ids(p: Map<String, String>) = p["id"]?.split(",")?.filter { it.isNotEmpty() } ?: emptyList()

    private fun prefix(t: Task) = mapOf("bt" to "bt", "emule" to "emule", "nzb" to "nzb")[t.type] ?: "http"

    private fun speedDown(t: Task): Long {
        if (t.status != "downloading") return 0
        val cap = config.l("${prefix(t)}_max_download") * 1024
        return if (cap > 0) minOf(ds.l("download_speed"), cap) else ds.l("download_speed")
    }

    private fun speedUp(t: Task): Long {
        if (t.status != "downloading" || (t.type != "bt" && t.type != "emule")) return 0
        val cap = config.l("${prefix(t)}_max_upload") * 1024
        return if (cap > 0) minOf(ds.l("upload_speed"), cap) else ds.l("upload_speed")
    }

    private fun advance(t: Task, now: Long) {
        val secs = (now - t.tick) / 1000.0
        t.tick = now
        if (t.status != "downloading") return
        t.downloaded = minOf(t.size, t.downloaded + (speedDown(t) * secs).toLong())
        t.uploaded += (speedUp(t) * secs).toLong()
        if (t.downloaded >= t.size) t.status = "finished"
    }

    private fun json(t: Task, additional: Set<String>): Map<String, Any?> {
        val active = t.status == "downloading"
        fun count(key: String) = t.item?.i(key) ?: 0
        fun <T> block(name: String, value: () -> T) = if (name in additional) value() else null
        return mapOf("id" to t.id, "type" to t.type, "username" to t.user, "title" to t.title, "size" to t.size,
            "status" to t.status, "additional" to mapOf(
                "detail" to block("detail") {
                    mapOf("destination" to t.destination, "uri" to t.uri, "create_time" to t.created, "priority" to "auto",
                        "total_peers" to count("peers"), "connected_seeders" to if (active) count("seeds") else 0,
                        "connected_leechers" to if (active) count("leechs") else 0)
                },
                "transfer" to block("transfer") {
                    mapOf("size_downloaded" to t.downloaded, "size_uploaded" to t.uploaded,
                        "speed_download" to speedDown(t), "speed_upload" to speedUp(t))
                },
                "file" to block("file") { listOf(mapOf("filename" to t.title, "size" to t.size, "size_downloaded" to t.downloaded, "priority" to "normal")) },
                "tracker" to block("tracker") {
                    t.trackers.map { mapOf("url" to it, "status" to if (active) "Success" else "", "seeds" to count("seeds"), "peers" to count("peers")) }
                },
                "peer" to block("peer") { emptyList<Any>() }))
    }

    private fun create(p: Map<String, String>, user: String, files: Map<String, String>): Any {
        val destination = p["destination"]?.takeIf { it.isNotBlank() }
        val upload = files["file"]
        // The uri parameter is taken as one link, whereas the real API accepts several links
        // separated by commas and makes a task for each.
        val task = if (upload != null) fromFile(p["file"] ?: "upload", File(upload).readBytes(), user, destination)
        else p["uri"]?.trim()?.takeIf { it.isNotEmpty() }?.let { fromUri(it, user, destination) }
        return if (task == null) fail(101) else ok()
    }

    private fun decode(s: String) = URLDecoder.decode(s, "UTF-8")

    /** Without a destination, eMule tasks go to the eMule default one, others to the default one. */
    private fun add(type: String, user: String, title: String, size: Long, uri: String, destination: String?,
                    item: JsonObject?, trackers: List<String>): Task {
        val dest = destination ?: config.s(if (type == "emule") "emule_default_destination" else "default_destination") ?: ""
        return Task("dbid_${nextId++}", type, user, title, size, uri, dest, item, trackers).also { tasks[it.id] = it }
    }

    /** A link becomes a task of its kind; a torrent known to the search catalogue (by info hash) gets its title, size and tracker. */
    private fun fromUri(uri: String, user: String, destination: String?): Task? {
        val type = when {
            uri.startsWith("magnet:", true) || uri.endsWith(".torrent", true) -> "bt"
            uri.startsWith("ed2k://", true) -> "emule"
            uri.startsWith("ftp://", true) -> "ftp"
            uri.endsWith(".nzb", true) -> "nzb"
            uri.startsWith("http://", true) || uri.startsWith("https://", true) -> "http"
            else -> return null
        }
        val query = uri.substringAfter("?", "").split("&").map { it.substringBefore("=") to decode(it.substringAfter("=", "")) }
        val hash = query.find { it.first == "xt" }?.second?.substringAfterLast(":")
        val item = catalogue.find { hash != null && it.s("hash").equals(hash, ignoreCase = true) }
        val ed2k = if (type == "emule") uri.split("|") else emptyList()
        val title = item?.s("title") ?: query.find { it.first == "dn" }?.second ?: ed2k.getOrNull(2)
            ?: decode(uri.substringBefore("?").trimEnd('/').substringAfterLast("/"))
        val trackers = query.filter { it.first == "tr" }.map { it.second }.ifEmpty { listOfNotNull(item?.let { module(it).s("tracker") }) }
        return add(type, user, title, item?.l("size") ?: ed2k.getOrNull(3)?.toLongOrNull() ?: 0, uri, destination, item, trackers)
    }

    /** An uploaded .torrent (bencoded: name, length, announce are read) or .nzb (segment bytes summed); anything else is refused. */
    private fun fromFile(name: String, bytes: ByteArray, user: String, destination: String?): Task? {
        val text = String(bytes, Charsets.ISO_8859_1)
        fun str(key: String) = Regex("${key.length}:$key(\\d+):").find(text)?.let { m ->
            val start = m.range.last + 1
            String(text.substring(start, minOf(text.length, start + m.groupValues[1].toInt())).toByteArray(Charsets.ISO_8859_1))
        }
        return when {
            name.endsWith(".nzb", true) -> add("nzb", user, name.dropLast(4), Regex("bytes=\"(\\d+)\"").findAll(text)
                .sumOf { it.groupValues[1].toLong() }, name, destination, null, emptyList())
            text.startsWith("d") && text.contains("4:info") -> add("bt", user, str("name") ?: name.removeSuffix(".torrent"),
                Regex("6:lengthi(\\d+)e").findAll(text).sumOf { it.groupValues[1].toLong() }, name, destination, null, listOfNotNull(str("announce")))
            else -> null
        }
    }

    /** Pause applies to downloading or waiting tasks, resume to paused ones, delete to any known task; 405 otherwise. */
    private fun act(method: String, id: String): Map<String, Any> {
        val t = tasks[id]
        val done = when {
            t == null -> false
            method == "pause" -> (t.status == "downloading" || t.status == "waiting").also { if (it) t.status = "paused" }
            method == "resume" -> (t.status == "paused").also {
                if (it) t.status = if (t.size == 0L) "waiting" else if (t.downloaded >= t.size) "finished" else "downloading"
            }
            else -> tasks.remove(id) != null
        }
        return mapOf("error" to if (done) 0 else 405, "id" to id)
    }

    /** Only known keys are set, each parsed as the type it holds; a value that does not parse sets nothing (101). */
    private fun set(target: JsonObject, p: Map<String, String>): Any {
        val changes = p.filterKeys { it !in setOf("api", "version", "method") && target.has(it) }.mapValues { (key, value) ->
            val old = target.get(key)
            when {
                old.isJsonPrimitive && old.asJsonPrimitive.isBoolean -> value.toBooleanStrictOrNull()?.let { JsonPrimitive(it) }
                old.isJsonPrimitive && old.asJsonPrimitive.isNumber -> value.toIntOrNull()?.let { JsonPrimitive(it) }
                else -> JsonPrimitive(value)
            } ?: return fail(101)
        }
        changes.forEach { (key, value) -> target.add(key, value) }
        return ok()
    }

    private fun module(item: JsonObject) = modules.find { it.s("id") == item.s("module") } ?: JsonObject()

    /** Each poll finds a further share of the matches; the search finishes after polls_to_finish polls. */
    private fun list(s: Search, p: Map<String, String>, offset: Int, limit: Int): Any {
        s.polls++
        val words = s.keyword.lowercase().split(Regex("\\s+"))
        val matches = catalogue.filter { item ->
            (s.module == "all" || item.s("module") == s.module) && words.all { item.s("title")!!.lowercase().contains(it) }
        }
        // Results come only from the fixed catalogue in the device description and grow with each
        // poll, whereas the real search queries its modules' sites.
        val needed = search.i("polls_to_finish").coerceAtLeast(1)
        val finished = s.polls >= needed
        val found = if (finished) matches else matches.take(matches.size * s.polls / needed)
        val order: Comparator<JsonObject> = when (p["sort_by"]?.lowercase()) {
            "title" -> compareBy { it.s("title")!!.lowercase() }
            "size" -> compareBy { it.l("size") }
            "date" -> compareBy { it.s("date") }
            "provider" -> compareBy { module(it).s("title") }
            else -> compareBy { it.i("seeds") }
        }
        val sorted = found.sortedWith(if (p["sort_direction"].equals("desc", true)) order.reversed() else order)
        return ok(mapOf("taskid" to p["taskid"], "finished" to finished, "offset" to offset, "total" to found.size,
            "items" to sorted.drop(offset).take(limit).map { item ->
                val module = module(item)
                mapOf("title" to item.s("title"), "date" to item.s("date"),
                    "download_uri" to "magnet:?xt=urn:btih:${item.s("hash")}&dn=${URLEncoder.encode(item.s("title"), "UTF-8")}" +
                        (module.s("tracker")?.let { "&tr=" + URLEncoder.encode(it, "UTF-8") } ?: ""),
                    "external_link" to "${module.s("link")}${item.s("hash")}", "seeds" to item.i("seeds"), "peers" to item.i("peers"),
                    "leechs" to item.i("leechs"), "size" to item.l("size"), "module_id" to module.s("id"), "module_title" to module.s("title"))
            }))
    }
}
