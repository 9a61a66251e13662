// Stand-in for the verification service's collection data (a server that can't be had): how the
// product fields look (label, type, options), which ServiceRoutes' product and workflow replies
// carry, the option lists that dependent dropdowns fetch from the URL their field names, and the
// identity registry a submitted workflow step's idNumber is checked against (unknown: the request fails).
//
// Paths (JSON, no token: the SDK fetches option lists without one):
//   GET /v1/options/lgas/{state}     a state's local government areas as options, from the states
//                                    ServiceRoutes keeps (404 for an unknown state)
package standin

import standin.VerificationService.Reply

class CollectionRoutes(server: VerificationService, service: ServiceRoutes) {
    @Suppress("UNCHECKED_CAST")
    private val states = service.states.values.flatten()

    private fun options(values: List<Any?>) = values.map { mapOf("value" to it, "label" to it) }

    private fun field(code: String, label: String, optional: Boolean = false, options: Map<String, Any?>? = null) =
        mapOf("code" to code, "name" to code, "label" to label, "type" to "string", "isOptional" to optional, "optionData" to options)

    /** The identity numbers the service's registry knows; a submitted idNumber outside it fails. */
    val identities: MutableSet<String> = java.util.Collections.synchronizedSet(mutableSetOf("12345678901"))

    init {
        service.verifies = { _, fields -> (fields["idNumber"] as? String)?.let { it in identities } ?: true }
        listOf(
            field("firstname", "First name"), field("lastname", "Last name"), field("phone", "Phone number"),
            field("address", "Address"), field("idNumber", "ID number"), field("landmark", "Landmark", optional = true),
            field("state", "State", options = mapOf("type" to "list", "options" to options(states.map { it["name"] }))),
            field("lga", "LGA", options = mapOf("type" to "url", "url" to "/v1/options/lgas", "key" to "state")),
        ).forEach { service.fieldDefinitions[it["code"] as String] = it }

        server.route("GET", "/v1/options/lgas/([^/]+)") { _, m ->
            @Suppress("UNCHECKED_CAST")
            states.firstOrNull { it["name"] == m.groupValues[1] }?.let { state ->
                Reply(200, options((state["lgas"] as List<Map<String, Any?>>).map { it["name"] }))
            } ?: Reply(404, mapOf("message" to "Unknown state ${m.groupValues[1]}"))
        }
    }
}
