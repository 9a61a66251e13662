// Stand-in for the error part of a processed verification input.
package com.bravirex.sdk_components.common.models.api.response.error

import kotlinx.serialization.Serializable

@Serializable
data class VerificationErrorResponse(val inputId: String? = null, val error: ErrorResponse? = null)

@Serializable
data class ErrorResponse(val code: String, val message: String? = null)
