// Stand-in for the accounting API server: a small HTTP server on 127.0.0.1 that serves every call
// the app's Retrofit services make, from state loaded out of one data file (stubs/api-data.json).
package com.valvara.apistub

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.Headers
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Start with `ApiServer.start(dataFile = File("stubs/api-data.json"))`; the app reaches it through
 * Setup.DEV with hostOverride "127.0.0.1:<port>". State lives in memory until stop().
 */
class ApiServer private constructor(
    private val http: HttpServer,
    private val pool: ExecutorService,
    private val api: Api
) {
    val port: Int get() = http.address.port

    /** The API host the app's Retrofit base URL is built from, e.g. "http://127.0.0.1:5555/". */
    val baseUrl: String get() = "http://127.0.0.1:$port/"

    fun stop() {
        http.stop(0)
        pool.shutdownNow()
    }

    /** Makes every access token issued so far expired, so the next call gets a 401. */
    fun expireAccessTokens() = api.auth.expireAll()

    /** A copy of what a company now holds in one collection (e.g. "contacts"), or of its company record for "company". */
    fun records(companyId: Int, coll: String): List<JsonObject> = synchronized(api) {
        api.company(companyId).let { co -> if (coll == "company") listOf(co.info.deepCopy()) else co.all(coll).map { it.deepCopy() } }
    }

    /** Drops every refresh token, as when all sessions are signed out elsewhere: token refreshes get 400 invalid_grant. */
    fun revokeRefreshTokens() = api.auth.revokeRefresh()

    /** While set, every call is answered with this status (e.g. 503), as a server that is down; null ends it. */
    fun failWith(status: Int?) { api.outage = status }

    /** While a company's accounts are rebuilt, its API calls get the 403 "API access is disabled …" answer. */
    fun rebuildAccounts(companyId: Int, rebuilding: Boolean) {
        synchronized(api) { api.company(companyId).info.run { if (rebuilding) addProperty("_rebuilding", true) else remove("_rebuilding") } }
    }

    companion object {
        @JvmStatic
        @JvmOverloads
        fun start(dataFile: File = File("stubs/api-data.json"), port: Int = 0): ApiServer {
            val http = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0)
            val data = dataFile.reader(Charsets.UTF_8).use { JsonParser.parseReader(it).asJsonObject }
            val api = Api(data, "http://127.0.0.1:${http.address.port}")
            val pool = Executors.newFixedThreadPool(4)
            http.createContext("/") { api.handle(it) }
            http.executor = pool
            http.start()
            return ApiServer(http, pool, api)
        }
    }
}

/** Starts the server alone: args are the data file and the port (0 picks a free one). */
fun main(args: Array<String>) {
    val server = ApiServer.start(File(args.getOrNull(0) ?: "stubs/api-data.json"), args.getOrNull(1)?.toInt() ?: 0)
    println("Accounting API stand-in listening on ${server.baseUrl}")
    println("Point the app at it with -Dvalvara.dev.host=127.0.0.1:${server.port} (Setup.DEV)")
}

internal class Req(
    val method: String,
    val path: List<String>,
    val query: Map<String, String>,
    val body: JsonObject?,
    val headers: Headers
) {
    lateinit var co: Company
    lateinit var me: JsonObject
    val params = HashMap<String, String>()
    fun q(k: String): String? = query[k]?.takeIf { it.isNotEmpty() }
    fun p(k: String): String = params.getValue(k)
    fun body(): JsonObject = body ?: throw ApiError(400, "A JSON body is required")
}

internal class Res(
    val status: Int,
    val body: JsonElement? = null,
    val headers: Map<String, String> = emptyMap(),
    val raw: ByteArray? = null,
    val type: String = "application/json; charset=utf-8"
)

internal class Route(val method: String, pattern: String, val public: Boolean, val handler: (Req) -> Res) {
    private val segs = pattern.split('/').filter { it.isNotEmpty() }
    fun match(r: Req): Boolean {
        if (r.method != method || r.path.size != segs.size) return false
        val found = HashMap<String, String>()
        segs.forEachIndexed { i, s ->
            if (s.startsWith(":")) found[s.drop(1)] = r.path[i] else if (s != r.path[i]) return false
        }
        r.params.putAll(found)
        return true
    }
}

/** Request plumbing: parsing, the Bearer check, routing and error bodies. */
internal fun Api.handle(ex: HttpExchange) {
    val res = try {
        val req = parse(ex)
        outage?.let { throw ApiError(it, "The service is unavailable at the moment") }
        val route = routes.firstOrNull { it.match(req) } ?: notFound()
        synchronized(this) {
            if (!route.public) {
                val token = auth.bearer(req.headers.getFirst("Authorization"))
                    ?: throw ApiError(401, "Access token is missing, invalid or expired")
                req.co = company(token.companyId)
                req.me = req.co.coll("users")[token.userId] ?: throw ApiError(401, "User no longer exists")
                if (req.co.info.has("_rebuilding")) throw ApiError(403, "API access is disabled while rebuilding company accounts.")
            }
            route.handler(req)
        }
    } catch (e: ApiError) {
        Res(e.status, obj("errors" to e.messages.map { obj("message" to it) }))
    } catch (e: com.google.gson.JsonParseException) {
        Res(400, obj("errors" to listOf(obj("message" to "Malformed JSON: ${e.message}"))))
    } catch (e: Throwable) {
        e.printStackTrace()
        Res(500, obj("errors" to listOf(obj("message" to "Internal error: $e"))))
    }
    try {
        res.headers.forEach { (k, v) -> ex.responseHeaders.add(k, v) }
        val bytes = res.raw ?: res.body?.let { gson.toJson(it.stripped()).toByteArray(Charsets.UTF_8) }
        if (bytes == null || res.status == 204) {
            ex.sendResponseHeaders(res.status, -1)
        } else {
            ex.responseHeaders.set("Content-Type", res.type)
            ex.sendResponseHeaders(res.status, bytes.size.toLong())
            ex.responseBody.write(bytes)
        }
    } finally {
        ex.close()
    }
}

private fun parse(ex: HttpExchange): Req {
    fun dec(s: String) = URLDecoder.decode(s, "UTF-8")
    // "/v2/invoices/12.json" and "/invoices/12" name the same resource.
    val path = ex.requestURI.rawPath.split('/').filter { it.isNotEmpty() }.map { dec(it).removeSuffix(".json") }
        .let { if (it.firstOrNull() == "v2") it.drop(1) else it }
    val query = ex.requestURI.rawQuery.orEmpty().split('&').filter { it.isNotEmpty() }
        .associate { dec(it.substringBefore('=')) to dec(it.substringAfter('=', "")) }
    val text = ex.requestBody.readBytes().toString(Charsets.UTF_8)
    val body = text.takeIf { it.isNotBlank() }?.let { JsonParser.parseString(it) }?.let {
        if (it.isJsonObject) it.asJsonObject else throw ApiError(400, "The body must be a JSON object")
    }
    return Req(ex.requestMethod.uppercase(), path, query, body, ex.requestHeaders)
}
