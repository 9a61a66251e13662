// Stand-ins for the SDK components' models that the mappers make from socket responses.
package com.bravirex.sdk_components.common.models.clean

data class Step(val id: String, val inputId: String?)

data class Appearance(val buttonColor: Int)

data class VerificationFlow(val id: String, val verificationSteps: List<Step>, val appearance: Appearance)

data class WebConfig(val id: String, val inputId: String, val url: String)

data class SdkConfig(val flags: Map<String, Boolean>)

data class PrsProduct(val id: String, val inputIds: List<String>)

data class PrsProducts(val products: List<PrsProduct>)

data class VerificationResult(val inputId: String, val status: Int)

data class Country(val code: String, val name: String)

data class ReusageData(val found: Boolean?, val inputIds: List<String>)
