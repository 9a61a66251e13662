// Stand-in for the verification-flow socket's "verification.input.processed" payload.
package com.bravirex.sdk_components.common.models.socket.response.join_room

import kotlinx.serialization.Serializable

@Serializable
data class VerificationResultResponse(val inputId: String, val status: Int = 0)
