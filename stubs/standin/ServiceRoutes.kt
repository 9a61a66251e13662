// Stand-in for the verification service's product API (the routes SeldeFenRepo calls). Its state is
// what a service keeps: the client accounts, the tokens it issued, and what earlier requests stored.
//
// Paths (all JSON):
//   POST /v1/sdk/initialize            {clientId, workflowId}  -> token, sdkSettings, environment,
//                                       jalvoLiaCredentials, metadata (400 no clientId, 401 unknown)
// Every other path needs "Authorization: Bearer <issued token>" (401 otherwise).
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
    )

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

    private fun error(status: Int, message: String) = Reply(status, mapOf("statusCode" to status, "message" to message))

    /** The client the call's bearer token was issued to, or null. */
    fun clientOf(call: VerificationService.Call): String? =
        call.headers.getFirst("Authorization")?.removePrefix("Bearer ")?.let { tokens[it] }

    init {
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
    }
}
