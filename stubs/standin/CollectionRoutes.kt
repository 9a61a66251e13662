// Stand-in for the verification service's collection data (a server that can't be had): the
// product definitions the product fields screen is built from, and the option lists that
// dependent dropdowns fetch from the URL their field names.
//
// Paths (all JSON, bearer token as ServiceRoutes issues it):
//   GET /v1/products/{code}          the product's definition: fields and applicant fields (404 unknown)
//   GET /v1/options/states           the country's states, as options
//   GET /v1/options/lgas/{state}     the state's local government areas (404 for an unknown state)
package standin

import standin.VerificationService.Reply

class CollectionRoutes(server: VerificationService) {
    /** Local government areas by state. */
    val lgas = mapOf(
        "Lagos" to listOf("Ikeja", "Epe", "Badagry", "Surulere"),
        "Oyo" to listOf("Ibadan North", "Ogbomosho North"),
        "Kano" to listOf("Dala", "Fagge"),
    )

    private fun field(code: String, label: String, optional: Boolean = false, options: Map<String, Any?>? = null) =
        mapOf("code" to code, "name" to code, "label" to label, "type" to "string", "isOptional" to optional, "optionData" to options)

    private val applicantFields = listOf(
        field("firstname", "First name"), field("lastname", "Last name"), field("phone", "Phone number"),
    )

    private fun options(values: List<String>) = values.map { mapOf("value" to it, "label" to it) }

    /** Product definitions by code. */
    val products: Map<String, Map<String, Any?>> = mapOf(
        "individual_address" to mapOf(
            "code" to "individual_address", "name" to "Individual Address",
            "displayName" to "Individual Address Verification", "description" to "Where the applicant lives",
            "applicantFields" to applicantFields,
            "fields" to listOf(
                field("address", "Address"),
                field("state", "State", options = mapOf("type" to "list", "options" to options(lgas.keys.toList()))),
                field("lga", "LGA", options = mapOf("type" to "url", "url" to "/v1/options/lgas", "key" to "state")),
                field("landmark", "Landmark", optional = true),
            ),
        ),
        "nin" to mapOf(
            "code" to "nin", "name" to "NIN", "displayName" to "NIN Verification", "description" to "National identity number",
            "applicantFields" to applicantFields,
            "fields" to listOf(field("idNumber", "ID number")),
        ),
        "vnin" to mapOf(
            "code" to "vnin", "name" to "vNIN", "displayName" to "Virtual NIN Verification", "description" to "Virtual NIN",
            "applicantFields" to applicantFields,
            "fields" to listOf(field("idNumber", "Virtual NIN")),
        ),
    )

    init {
        server.route("GET", "/v1/products/([^/]+)") { call, m ->
            val product = products[m.groupValues[1]]
            when {
                server.service.clientOf(call) == null -> Reply(401, mapOf("message" to "Unauthorized"))
                product == null -> Reply(404, mapOf("message" to "Unknown product ${m.groupValues[1]}"))
                else -> Reply(200, product)
            }
        }
        server.route("GET", "/v1/options/states") { _, _ -> Reply(200, options(lgas.keys.toList())) }
        server.route("GET", "/v1/options/lgas/([^/]+)") { _, m ->
            lgas[m.groupValues[1]]?.let { Reply(200, options(it)) }
                ?: Reply(404, mapOf("message" to "Unknown state ${m.groupValues[1]}"))
        }
    }
}
