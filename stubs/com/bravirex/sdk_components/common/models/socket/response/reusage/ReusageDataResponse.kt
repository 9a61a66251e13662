// Stand-in for the verification-flow socket's "verification.reusage.profile" payload.
package com.bravirex.sdk_components.common.models.socket.response.reusage

import kotlinx.serialization.Serializable

@Serializable
data class ReusageDataResponse(val found: Boolean? = null, val inputIds: List<String> = emptyList())
