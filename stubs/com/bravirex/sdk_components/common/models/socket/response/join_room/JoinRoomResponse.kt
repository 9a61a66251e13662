// Stand-in for the verification-flow socket's "joinRoom.completed" payload (its "data" object).
package com.bravirex.sdk_components.common.models.socket.response.join_room

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class JoinRoomResponse(
    val inputs: List<InputResponse>? = null,
    @SerialName("sdkConfig") val sdkConfigResponse: SdkConfigResponse? = null,
    val products: List<ProductResponse>? = null,
    val webContainerConfigs: List<WebContainerConfigResponse> = emptyList(),
    @SerialName("verificationFlow") val verificationFlowResponse: VerificationFlowResponse,
)

@Serializable
data class InputResponse(val id: String, val status: Int = 0)

@Serializable
data class SdkConfigResponse(val flags: Map<String, Boolean> = emptyMap())

@Serializable
data class ProductResponse(val id: String, val inputIds: List<String> = emptyList())

@Serializable
data class WebContainerConfigResponse(val id: String, val inputId: String, val url: String)

@Serializable
data class VerificationFlowResponse(
    val id: String,
    val steps: List<StepResponse> = emptyList(),
    val buttonColor: String? = null,
)

@Serializable
data class StepResponse(val id: String, val inputId: String? = null)
