// Stand-in for the SDK backend (the routes BackendApi and the backend actions call): it keeps what
// it receives, so a reader can see each log as the backend got it.
//
// Paths (all JSON):
//   POST /api/v1/exceptions       ExceptionLog  -> {message}  (400 without message)
//   POST /api/v1/sdk-events       SdkEvent      -> {message}  (400 without name)
//   POST /api/v1/api-errors       ApiErrorLog   -> {message}  (400 without url)
//   POST /api/v1/linkup           LinkupRequestDto -> {message} (400 without device)
//   GET  /api/v1/remote-values?name=NAME        -> {data: RemoteValue} (404 for an unknown name)
// While `available` is false every path answers 503, as a backend that is down.
package standin

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.net.URLDecoder
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import standin.VerificationService.Reply

class BackendRoutes(server: VerificationService) {
    /** What each path received, in order. */
    val exceptions: MutableList<JsonObject> = Collections.synchronizedList(mutableListOf())
    val sdkEvents: MutableList<JsonObject> = Collections.synchronizedList(mutableListOf())
    val apiErrors: MutableList<JsonObject> = Collections.synchronizedList(mutableListOf())
    val linkups: MutableList<JsonObject> = Collections.synchronizedList(mutableListOf())

    /** The remote values by name. */
    val remoteValues = ConcurrentHashMap(mapOf(
        "statement-verification-terms-conditions" to mapOf(
            "name" to "statement-verification-terms-conditions",
            "title" to "Terms and conditions",
            "dataType" to "text",
            "value" to "Your bank statement is read once, for this verification only.",
            "description" to "Shown before a bank statement verification",
        ),
    ))

    @Volatile
    var available = true

    private fun error(status: Int, message: String) = Reply(status, mapOf("statusCode" to status, "message" to message))

    /** Stores the posted JSON in [into] when it has [required]; the reply names what was stored. */
    private fun store(into: MutableList<JsonObject>, required: String, what: String) =
        { call: VerificationService.Call, _: MatchResult ->
            val body = runCatching { JsonParser.parseString(call.body).asJsonObject }.getOrNull()
            when {
                !available -> error(503, "The backend is unavailable")
                body == null || !body.has(required) -> error(400, "$required is required")
                else -> {
                    into += body
                    Reply(200, mapOf("message" to "$what ${body.get(required)} stored (${into.size})"))
                }
            }
        }

    init {
        server.route("POST", "/api/v1/exceptions", store(exceptions, "message", "Exception"))
        server.route("POST", "/api/v1/sdk-events", store(sdkEvents, "name", "Event"))
        server.route("POST", "/api/v1/api-errors", store(apiErrors, "url", "API error of"))
        server.route("POST", "/api/v1/linkup", store(linkups, "device", "Linkup of"))
        server.route("GET", "/api/v1/remote-values") { call, _ ->
            val name = call.query.orEmpty().split("&").map { it.split("=", limit = 2) }
                .firstOrNull { it[0] == "name" }?.getOrNull(1)?.let { URLDecoder.decode(it, "UTF-8") }
            val value = name?.let { remoteValues[it] }
            when {
                !available -> error(503, "The backend is unavailable")
                value == null -> error(404, "No remote value named $name")
                else -> Reply(200, mapOf("data" to value))
            }
        }
    }
}
