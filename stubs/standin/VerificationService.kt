// Stand-in for the verification service and the SDK backend, servers that can't be had here: a small
// HTTP server on 127.0.0.1 (the JDK's com.sun.net.httpserver) that answers the paths SeldeFenRepo and
// BackendApi call. Each reply is computed from its request and from what earlier requests stored;
// the routes of each part of the service are registered from their own file.
package standin

import com.google.gson.Gson
import com.sun.net.httpserver.Headers
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.Collections

class VerificationService : AutoCloseable {
    class Call(val method: String, val path: String, val query: String?, val headers: Headers, val body: String) {
        fun <T> json(type: Class<T>): T = Gson().fromJson(body, type)
    }

    class Reply(val status: Int, val body: Any?)

    private class Route(val method: String, val path: Regex, val handler: (Call, MatchResult) -> Reply)

    private val routes = Collections.synchronizedList(mutableListOf<Route>())

    /** Every request received, in order. */
    val received: MutableList<Call> = Collections.synchronizedList(mutableListOf())

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    /** The product API's routes and state (accounts, issued tokens, stored requests). */
    val service = ServiceRoutes(this)

    /** The bank statement routes (banks and their customers, login sessions). */
    val statement = StatementRoutes(this, service)

    /** The SDK backend's routes and what they received (logs, events, API errors, linkups). */
    val backend = BackendRoutes(this)

    /** The collection's field definitions and option lists. */
    val collection = CollectionRoutes(this, service)

    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}"

    fun route(method: String, path: String, handler: (Call, MatchResult) -> Reply) {
        routes += Route(method, Regex(path), handler)
    }

    init {
        server.createContext("/") { exchange ->
            val call = Call(
                exchange.requestMethod, exchange.requestURI.path, exchange.requestURI.query,
                exchange.requestHeaders, exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            )
            received += call
            val reply = synchronized(routes) {
                routes.firstNotNullOfOrNull { r ->
                    if (r.method == call.method) r.path.matchEntire(call.path)?.let { r to it } else null
                }
            }?.let { (r, match) -> r.handler(call, match) }
                ?: Reply(404, mapOf("message" to "Cannot ${call.method} ${call.path}"))
            val bytes = Gson().toJson(reply.body).toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(reply.status, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
    }

    /** Points the SDK's settings (README) at this server. */
    fun use(): VerificationService {
        System.setProperty("seldefen.baseUrl", baseUrl)
        System.setProperty("seldefen.backendUrl", baseUrl)
        return this
    }

    override fun close() = server.stop(0)
}
