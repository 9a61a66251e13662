// Stand-in for the verification service's product API (the routes SeldeFenRepo calls). Its state is
// what a service keeps: the client accounts, the tokens it issued, and what earlier requests stored.
//
// Paths (all JSON):
//   POST /v1/sdk/initialize            {clientId, workflowId}  -> token, sdkSettings, environment,
//                                       jalvoLiaCredentials, metadata (400 no clientId, 401 unknown)
// Every other path needs "Authorization: Bearer <issued token>" (401 otherwise):
//   POST /v1/sdk/session-token         {apiUserAgentString} -> {sessionToken} (hash of token and agent)
//   POST /v1/enrolments                EnrolRequestData -> stored enrolment (id, customerReference, applicant,
//                                       status; a vendor scan's, one with an xUserAgent: meta.jalvolia, see scanMeta)
//                                       status {status, state}: a vendor scan's from the service's verdict (verified
//                                       or failed, complete), any other received and not yet checked (pending, in_progress)
//   PUT  /v1/enrolments                EnrolRequestData -> the stored enrolment of that reference and
//                                       product, updated (404 if none); meta.jalvolia and status as for POST
//   GET  /v1/countries/{code}/states   the country's states with their LGAs (404 unknown country)
//   POST /v1/ng/verifind               VerifindRequest -> {id, address (located from `places`), duplicateRequest}; a Verifind 4D
//                                       request also opens a tracking session
//   PUT  /v1/ng/verifind/{id}/coordinates {latitude, longitude} -> the address's location, set
//   POST /v1/ng/verifind/{id}/compare  {latitude, longitude} -> {isInRadius}: haversine distance to the
//                                       address's location within the client's pinRadius
//   POST /v1/ng/verifind/{id}/photos/{kind} JPEG bytes -> the verification with the photo counted (and a
//                                       Verifind 4D request's isSessionActive, timeRemainingInSeconds; the last photo of a
//                                       workflow's address step moves the workflow request on: flowRequestData)
//   POST /v1/verifind4d/tracking[/trial] TrackingEndpointRequest -> {verifindId, isSessionActive,
//                                       timeRemainingInSeconds} counted down from the session start
//   (the bank statement paths are StatementRoutes')
//   POST /v1/workflows/requests; GET /v1/workflows/requests/{id}; POST .../{id}/steps -> the workflow
//                                       request with its next step (the client's workflow's products); a
//                                       vendor scan's step also gets livenessCheck (scanMeta)
//   GET  /v1/products/{code}           a product of the client's catalogue with its fields
package standin

import java.security.KeyPairGenerator
import java.security.MessageDigest
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import standin.VerificationService.Reply

class ServiceRoutes(server: VerificationService) {
    /** A client account on the service. */
    data class Client(
        val orgName: String,
        val primaryColor: String = "#3374EF",
        val secondaryColor: String = "#2B43A3",
        val backgroundColor: String = "#ffffff",
        val pinRadius: Int = 50,
        val countryCode: String = "NG",
        val applicantDataRequired: Boolean = false,
        val production: Boolean = false,
        /** Product codes with their field codes. */
        val products: Map<String, List<String>> = mapOf("verifind" to listOf("address"), "nin" to listOf("idNumber")),
        /** Workflows by id: their steps' product codes. */
        val workflows: Map<Long, List<String>> = mapOf(1L to listOf("nin", "verifind")),
        /** Seconds a Verifind 4D tracking session runs. */
        val trackingSeconds: Long = 3600,
        /** How many times a customer reference may try one product's ID scan (OCR). */
        val ocrAttempts: Int = 2,
    )

    /** Reference data: states and LGAs per country. */
    val states = mapOf("NG" to listOf(
        mapOf("id" to 25, "code" to "LA", "name" to "Lagos", "countryId" to 1, "lgas" to listOf(
            mapOf("id" to 501, "code" to "IKJ", "name" to "Ikeja", "stateId" to 25),
            mapOf("id" to 502, "code" to "EPE", "name" to "Epe", "stateId" to 25))),
        mapOf("id" to 15, "code" to "FC", "name" to "Abuja", "countryId" to 1, "lgas" to listOf(
            mapOf("id" to 301, "code" to "AMC", "name" to "Municipal", "stateId" to 15)))))

    /** Field definitions by code (label, type, options: CollectionRoutes); other codes are plain text fields. */
    val fieldDefinitions = ConcurrentHashMap<String, Map<String, Any?>>()
    /** The applicant fields each product asks for, by code. */
    val applicantFields: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf())

    /** Whether the service verifies a product's submitted fields (CollectionRoutes: its identity registry). */
    var verifies: (productCode: String, fields: Map<String, Any?>) -> Boolean = { _, _ -> true }

    private fun fieldsOf(codes: List<String>) = codes.map { fieldDefinitions[it] ?: mapOf("code" to it, "name" to it, "type" to "text") }

    private fun product(code: String, fields: List<String>) =
        mapOf("code" to code, "name" to code, "displayName" to code, "fields" to fieldsOf(fields), "applicantFields" to fieldsOf(applicantFields.toList()))

    /** What earlier requests stored. */
    val enrolments = ConcurrentHashMap<Long, MutableMap<String, Any?>>()
    val verifinds = ConcurrentHashMap<Long, MutableMap<String, Any?>>()
    /** Where the service locates a street address (latitude to longitude); a Verifind start stores it. */
    val places = ConcurrentHashMap<String, Pair<Double, Double>>()
    val trackingStarts = ConcurrentHashMap<Long, Long>()
    val flowRequests = ConcurrentHashMap<Long, MutableMap<String, Any?>>()
    private val ids = java.util.concurrent.atomic.AtomicLong(100)

    /** The accounts, by client id; "client-demo" is the README's start example's. */
    val clients = ConcurrentHashMap(mapOf("client-demo" to Client("Demo Org")))

    /** Issued access tokens, to the client id they were issued to. */
    val tokens = ConcurrentHashMap<String, String>()

    /** The public key the face-scan vendor's encryption uses; made once per service. */
    private val faceScanKey by lazy {
        KeyPairGenerator.getInstance("RSA").apply { initialize(1024) }.generateKeyPair().public.encoded
            .let { Base64.getEncoder().encodeToString(it) }
    }

    private fun sha256(text: String) =
        MessageDigest.getInstance("SHA-256").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

    /**
     * A vendor scan's result as the service reports it, or null for a submission without the scan's user agent: the
     * blob the scan goes on with (derived from the user agent and the reference) and the service's verdict.
     */
    private fun scanMeta(body: Map<String, Any?>, verified: Boolean) = (body["xUserAgent"] as? String)?.takeIf { it.isNotBlank() }?.let {
        mapOf("scanResultBlob" to sha256("$it|${body["customerReference"]}"), "success" to verified, "isLive" to verified,
            "message" to if (verified) "Scan verified" else "Scan not verified")
    }

    /** An enrolment's meta: its scan's result, with a retry while the reference has tried the product fewer times than the client allows. */
    @Suppress("UNCHECKED_CAST")
    private fun enrolmentMeta(body: Map<String, Any?>, clientId: String) =
        scanMeta(body, verifies(body["productCode"] as String, body["data"] as? Map<String, Any?> ?: emptyMap()))?.let { scan ->
            val attempts = enrolments.values.count { it["clientId"] == clientId && it["customerReference"] == body["customerReference"] && it["productCode"] == body["productCode"] }
            mapOf("jalvolia" to scan + ("canRetryOcr" to (attempts < clients.getValue(clientId).ocrAttempts)))
        }

    /** An enrolment's status: a vendor scan's from the service's verdict in its [meta], any other received and not yet checked. */
    private fun enrolmentStatus(meta: Map<String, Any?>?) = when ((meta?.get("jalvolia") as? Map<*, *>)?.get("success")) {
        true -> mapOf("status" to "verified", "state" to "complete")
        false -> mapOf("status" to "failed", "state" to "complete")
        else -> mapOf("status" to "pending", "state" to "in_progress")
    }

    /** The reply to the stored enrolment [e], which keeps the status its meta gives: [what] happened to it. */
    private fun enrolmentReply(e: MutableMap<String, Any?>, clientId: String, what: String): Reply {
        val meta = enrolmentMeta(e, clientId)
        e["status"] = enrolmentStatus(meta)
        return Reply(200, mapOf("id" to e["id"], "customerReference" to e["customerReference"], "applicant" to e["applicant"],
            "status" to e["status"], "message" to "${e["productCode"]} enrolment $what", "meta" to meta))
    }

    private fun error(status: Int, message: String) = Reply(status, mapOf("statusCode" to status, "message" to message))

    /** The client the call's bearer token was issued to, or null. */
    fun clientOf(call: VerificationService.Call): String? =
        call.headers.getFirst("Authorization")?.removePrefix("Bearer ")?.let { tokens[it] }

    /** Answers [handler] for the client the call's token was issued to, else 401. */
    private fun authed(method: String, path: String, handler: (VerificationService.Call, MatchResult, String) -> Reply) =
        server.route(method, path) { call, match ->
            clientOf(call)?.let { handler(call, match, it) } ?: error(401, "Invalid or expired token")
        }

    private lateinit var server: VerificationService

    @Suppress("UNCHECKED_CAST")
    private fun VerificationService.Call.map() = json(Map::class.java) as Map<String, Any?>

    private fun haversineMeters(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
        val dLat = Math.toRadians(lat2 - lat1)
        val dLon = Math.toRadians(lon2 - lon1)
        val a = Math.sin(dLat / 2).let { it * it } +
            Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2).let { it * it }
        return 6_371_000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a))
    }

    private fun workflowReply(id: Long) = flowRequests.getValue(id).let { r ->
        @Suppress("UNCHECKED_CAST") val steps = r["steps"] as List<String>
        val done = r["done"] as Int
        val client = clients.getValue(r["clientId"] as String)
        mapOf("id" to id, "customerReference" to r["customerReference"], "applicant" to r["applicant"],
            "status" to if (r["failed"] == true) "failed" else if (done == steps.size) "completed" else "pending", "stepsCount" to steps.size,
            "requestCompleted" to (done == steps.size),
            "workflowMetadata" to mapOf("id" to r["workflowId"], "name" to "Workflow ${r["workflowId"]}", "countryCode" to client.countryCode),
            "verificationStatus" to mapOf("state" to if (done == steps.size) "complete" else "in_progress", "status" to "$done/${steps.size}"),
            "step" to steps.getOrNull(done)?.let { code ->
                mapOf("name" to code, "serviceCode" to code, "stepNumber" to done + 1, "submitted" to false,
                    "products" to listOf(product(code, client.products[code].orEmpty())))
            })
    }

    init {
        this.server = server
        server.route("POST", "/v1/sdk/initialize") { call, _ ->
            val clientId = (call.json(Map::class.java)["clientId"] as? String).orEmpty()
            val client = clients[clientId]
            when {
                clientId.isBlank() -> error(400, "clientId is required")
                client == null -> error(401, "Unknown client: $clientId")
                else -> {
                    val token = UUID.randomUUID().toString()
                    tokens[token] = clientId
                    val environment = if (client.production) "production" else "sandbox"
                    Reply(200, mapOf(
                        "token" to mapOf("accessToken" to token, "expiresIn" to 3600, "tokenType" to "Bearer"),
                        "sdkSettings" to mapOf(
                            "primaryColor" to client.primaryColor, "secondaryColor" to client.secondaryColor,
                            "backgroundColor" to client.backgroundColor, "pinRadius" to client.pinRadius,
                            "countryCode" to client.countryCode, "orgName" to client.orgName,
                            "displayApplicantForm" to client.applicantDataRequired,
                        ),
                        "environment" to mapOf(
                            "appEnvironment" to environment, "credentialsEnvironment" to environment,
                            "allowedWhiteLabel" to (client.orgName.isNotEmpty()),
                        ),
                        "jalvoLiaCredentials" to mapOf(
                            "deviceKeyIdentifier" to "d" + sha256(clientId).take(31),
                            "publicFaceScanEncryptionKey" to faceScanKey,
                            "productionKeyText" to "",
                        ),
                        "metadata" to mapOf("applicantDataRequired" to client.applicantDataRequired),
                    ))
                }
            }
        }

        authed("POST", "/v1/sdk/session-token") { call, _, _ ->
            val agent = call.map()["apiUserAgentString"] as? String
            if (agent.isNullOrBlank()) error(400, "apiUserAgentString is required")
            else Reply(200, mapOf("sessionToken" to sha256(call.headers.getFirst("Authorization") + agent)))
        }
        authed("POST", "/v1/enrolments") { call, _, clientId ->
            val body = call.map().toMutableMap()
            val id = ids.incrementAndGet()
            enrolments[id] = body.apply { put("id", id); put("clientId", clientId) }
            enrolmentReply(body, clientId, "received")
        }
        authed("PUT", "/v1/enrolments") { call, _, clientId ->
            val body = call.map()
            enrolments.values.lastOrNull { it["clientId"] == clientId && it["customerReference"] == body["customerReference"] && it["productCode"] == body["productCode"] }
                ?.let { stored ->
                    stored.putAll(body)
                    enrolmentReply(stored, clientId, "updated")
                } ?: error(404, "No enrolment of ${body["customerReference"]} for ${body["productCode"]}")
        }
        authed("GET", "/v1/countries/([A-Z]+)/states") { _, match, _ ->
            states[match.groupValues[1]]?.let { Reply(200, it) } ?: error(404, "Unknown country ${match.groupValues[1]}")
        }
        authed("POST", "/v1/ng/verifind") { call, _, clientId ->
            val body = call.map()
            val duplicate = verifinds.values.any { it["clientId"] == clientId && it["customerReference"] == body["customerReference"] }
            val id = ids.incrementAndGet()
            @Suppress("UNCHECKED_CAST") val address = body["address"] as? Map<String, Any?> ?: emptyMap()
            val location = (address["address"] as? String)?.let { places[it] }?.let { (lat, lng) ->
                mapOf("street" to address["address"], "city" to address["city"], "latitude" to lat, "longitude" to lng) }
            verifinds[id] = body.toMutableMap().apply { put("clientId", clientId); put("photos", 0); put("location", location) }
            if (body["isVerifind4d"] == true) trackingStarts[id] = System.currentTimeMillis()
            Reply(200, mapOf("id" to id, "address" to mapOf("customerReference" to body["customerReference"], "location" to location),
                "duplicateRequest" to duplicate))
        }
        authed("PUT", "/v1/ng/verifind/(\\d+)/coordinates") { call, match, _ ->
            val v = verifinds[match.groupValues[1].toLong()] ?: return@authed error(404, "Unknown verification")
            val c = call.map()
            if (v["initial"] == null) v["initial"] = c
            v["location"] = c
            @Suppress("UNCHECKED_CAST") val initial = v["initial"] as Map<String, Any?>
            Reply(200, mapOf("customerReference" to v["customerReference"], "location" to mapOf(
                "latitude" to c["latitude"], "longitude" to c["longitude"],
                "initialLatitude" to initial["latitude"], "initialLongitude" to initial["longitude"])))
        }
        authed("POST", "/v1/ng/verifind/(\\d+)/compare") { call, match, clientId ->
            val v = verifinds[match.groupValues[1].toLong()] ?: return@authed error(404, "Unknown verification")
            @Suppress("UNCHECKED_CAST") val at = v["location"] as? Map<String, Any?> ?: return@authed error(400, "The address has no location yet")
            val c = call.map()
            val meters = haversineMeters(at["latitude"] as Double, at["longitude"] as Double, c["latitude"] as Double, c["longitude"] as Double)
            Reply(200, mapOf("isInRadius" to (meters <= clients.getValue(clientId).pinRadius)))
        }
        authed("POST", "/v1/ng/verifind/(\\d+)/photos/(selfie|building|environment)") { call, match, clientId ->
            val id = match.groupValues[1].toLong()
            val v = verifinds[id] ?: return@authed error(404, "Unknown verification")
            if (call.body.isEmpty()) return@authed error(400, "Empty photo")
            v["photos"] = (v["photos"] as Int) + 1
            // A Verifind 4D request's tracking session, as it stands after the photos.
            val left = trackingStarts[id]?.let { maxOf(0, clients.getValue(clientId).trackingSeconds - (System.currentTimeMillis() - it) / 1000) } ?: 0
            // The last photo completes a workflow's address step: its request (by id, or the client's open request of that
            // workflow and customer whose next step is this one) moves on, and the reply carries it.
            val byId = (v["flowRequestId"] as? Double)?.toLong()?.takeIf { flowRequests[it]?.get("clientId") == clientId }
            val flowRequest = if (match.groupValues[2] != "environment") null else byId
                ?: flowRequests.entries.firstOrNull { (_, r) ->
                    r["clientId"] == clientId && r["workflowId"] == (v["flowId"] as? Double)?.toLong() &&
                        r["customerReference"] == v["customerReference"] &&
                        (r["steps"] as List<*>).getOrNull(r["done"] as Int).let { it == "verifind" || it == "verifind_4d" }
                }?.key
            flowRequest?.let { flowRequests.getValue(it)["done"] = flowRequests.getValue(it)["done"] as Int + 1 }
            Reply(200, mapOf("id" to id, "customerReference" to v["customerReference"],
                "requestSource" to match.groupValues[2], "archived" to false,
                "isSessionActive" to (left > 0), "timeRemainingInSeconds" to left,
                "flowRequestData" to flowRequest?.let { workflowReply(it) }))
        }
        for (path in listOf("/v1/verifind4d/tracking", "/v1/verifind4d/tracking/trial")) authed("POST", path) { call, _, clientId ->
            val id = (call.map()["verifindId"] as Double).toLong()
            val start = trackingStarts[id] ?: return@authed error(404, "No tracking session for $id")
            val left = maxOf(0, clients.getValue(clientId).trackingSeconds - (System.currentTimeMillis() - start) / 1000)
            Reply(200, mapOf("verifindId" to id, "isSessionActive" to (left > 0), "timeRemainingInSeconds" to left))
        }
        authed("POST", "/v1/workflows/requests") { call, _, clientId ->
            val body = call.map()
            val workflowId = (body["workflowId"] as? Double)?.toLong() ?: 0
            val steps = clients.getValue(clientId).workflows[workflowId] ?: return@authed error(404, "Unknown workflow $workflowId")
            val id = ids.incrementAndGet()
            flowRequests[id] = mutableMapOf("clientId" to clientId, "workflowId" to workflowId, "steps" to steps, "done" to 0,
                "customerReference" to body["customerReference"], "applicant" to body["applicant"])
            Reply(200, workflowReply(id))
        }
        authed("GET", "/v1/workflows/requests/(\\d+)") { _, match, _ ->
            if (flowRequests.containsKey(match.groupValues[1].toLong())) Reply(200, workflowReply(match.groupValues[1].toLong()))
            else error(404, "Unknown workflow request")
        }
        authed("POST", "/v1/workflows/requests/(\\d+)/steps") { call, match, _ ->
            val id = match.groupValues[1].toLong()
            val r = flowRequests[id] ?: return@authed error(404, "Unknown workflow request")
            val body = call.map()
            @Suppress("UNCHECKED_CAST") val step = body["step"] as Map<String, Any?>
            @Suppress("UNCHECKED_CAST") val steps = r["steps"] as List<String>
            val done = r["done"] as Int
            if ((step["stepNumber"] as Double).toInt() != done + 1 || step["productCode"] != steps.getOrNull(done))
                return@authed error(409, "Expected step ${done + 1} (${steps.getOrNull(done)})")
            @Suppress("UNCHECKED_CAST")
            val verified = verifies(steps[done], step["fields"] as? Map<String, Any?> ?: emptyMap())
            if (!verified) r["failed"] = true
            else r["done"] = done + 1
            Reply(200, workflowReply(id) + ("livenessCheck" to scanMeta(body, verified)))
        }
        authed("GET", "/v1/products/([a-z_0-9]+)") { _, match, clientId ->
            val code = match.groupValues[1]
            clients.getValue(clientId).products[code]?.let { fields ->
                Reply(200, product(code, fields))
            } ?: error(404, "Unknown product $code")
        }
    }
}
