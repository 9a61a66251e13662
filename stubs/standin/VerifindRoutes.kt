// Stand-in for the verification service's address verification (Verifind) routes. The service
// locates the address, keeps the pin the customer confirms, compares the device's position with
// the pin and the client's pin radius, and takes the photos.
//
// Paths (JSON unless said; all need the bearer token that /v1/sdk/initialize issued):
//   POST /v1/ng/verifind                 VerifindRequest -> VerifindResponse (id, located address);
//                                        422 when the address is not in `places`
//   PUT  /v1/ng/verifind/{id}/coordinates {lat, lng}   -> the address with the moved pin
//   POST /v1/ng/verifind/{id}/compare     {lat, lng}   -> {isInRadius, distance}
//   POST /v1/ng/verifind/{id}/photos      multipart: selfie, building, surrounding -> PhotoResponse
package standin

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt
import standin.VerificationService.Reply

class VerifindRoutes(server: VerificationService, private val service: ServiceRoutes) {
    /** The service's map: address line -> (latitude, longitude). A run adds the addresses it uses. */
    val places = ConcurrentHashMap<String, Pair<Double, Double>>()

    class Verification(
        val id: Long, val clientId: String, val customerReference: String, val isVerifind4d: Boolean,
        @Volatile var lat: Double, @Volatile var lng: Double,
    ) {
        @Volatile var deviceDistance = -1.0
        val photos = ConcurrentHashMap<String, Int>()
    }

    val verifications = ConcurrentHashMap<Long, Verification>()
    private val ids = AtomicLong(1000)

    private fun error(status: Int, message: String) = Reply(status, mapOf("statusCode" to status, "message" to message))

    /** Metres between two points on the earth. */
    fun distance(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
        val r = 6_371_000.0
        val dLat = Math.toRadians(lat2 - lat1)
        val dLng = Math.toRadians(lng2 - lng1)
        val a = sin(dLat / 2).pow(2) + cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) * sin(dLng / 2).pow(2)
        return 2 * r * asin(sqrt(a))
    }

    private fun address(v: Verification) = mapOf(
        "customerReference" to v.customerReference,
        "location" to mapOf("latitude" to v.lat, "longitude" to v.lng),
    )

    /** The caller's verification, or the error reply. */
    private fun find(call: VerificationService.Call, id: String, then: (Verification) -> Reply): Reply {
        val client = service.clientOf(call) ?: return error(401, "Unauthorized")
        val v = verifications[id.toLong()]?.takeIf { it.clientId == client }
            ?: return error(404, "Verification $id not found")
        return then(v)
    }

    private fun point(call: VerificationService.Call): Pair<Double, Double>? {
        val body = call.json(Map::class.java)
        val lat = body["lat"] as? Double ?: return null
        val lng = body["lng"] as? Double ?: return null
        return lat to lng
    }

    init {
        server.route("POST", "/v1/ng/verifind") { call, _ ->
            val client = service.clientOf(call) ?: return@route error(401, "Unauthorized")
            val body = call.json(Map::class.java)
            val line = ((body["address"] as? Map<*, *>)?.get("address") as? String).orEmpty()
            val place = places[line] ?: return@route error(422, "The address \"$line\" could not be located")
            val reference = body["customerReference"] as? String ?: ""
            val duplicate = verifications.values.any { it.clientId == client && it.customerReference == reference }
            val v = Verification(ids.incrementAndGet(), client, reference, body["isVerifind4d"] == true, place.first, place.second)
            verifications[v.id] = v
            Reply(200, mapOf("id" to v.id, "address" to address(v), "duplicateRequest" to duplicate))
        }
        server.route("PUT", "/v1/ng/verifind/(\\d+)/coordinates") { call, m ->
            find(call, m.groupValues[1]) { v ->
                val p = point(call) ?: return@find error(400, "lat and lng are required")
                v.lat = p.first
                v.lng = p.second
                Reply(200, address(v))
            }
        }
        server.route("POST", "/v1/ng/verifind/(\\d+)/compare") { call, m ->
            find(call, m.groupValues[1]) { v ->
                val p = point(call) ?: return@find error(400, "lat and lng are required")
                val radius = service.clients[v.clientId]!!.pinRadius
                v.deviceDistance = distance(v.lat, v.lng, p.first, p.second)
                Reply(200, mapOf("isInRadius" to (v.deviceDistance <= radius), "distance" to v.deviceDistance))
            }
        }
        server.route("POST", "/v1/ng/verifind/(\\d+)/photos") { call, m ->
            find(call, m.groupValues[1]) { v ->
                // Each part's content: what lies between its headers and the next boundary.
                val boundary = call.headers.getFirst("Content-Type")?.substringAfter("boundary=", "")
                    ?: return@find error(400, "multipart body expected")
                call.body.split("--$boundary").forEach { part ->
                    val name = Regex("name=\"([^\"]+)\"").find(part)?.groupValues?.get(1) ?: return@forEach
                    v.photos[name] = part.substringAfter("\r\n\r\n", "").removeSuffix("\r\n").length
                }
                val missing = listOf("selfie", "building", "surrounding").filter { (v.photos[it] ?: 0) == 0 }
                if (missing.isNotEmpty()) return@find error(400, "Missing photos: ${missing.joinToString()}")
                Reply(200, address(v) + mapOf(
                    "status" to mapOf("status" to "pending", "subStatus" to "photos_received"),
                    "isSessionActive" to v.isVerifind4d,
                    "timeRemainingInSeconds" to if (v.isVerifind4d) 86_400 else 0,
                    "verifindData" to mapOf("deviceLocationDistance" to v.deviceDistance, "isVerifind4d" to v.isVerifind4d),
                ))
            }
        }
    }
}
