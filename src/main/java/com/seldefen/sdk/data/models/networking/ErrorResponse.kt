/*
 * Carries an error's status code and two messages, each with a default.
 */
package com.seldefen.sdk.data.models.networking

data class ErrorResponse(
    val statusCode: Int = 0,
    val message: String? = null,
    val devMessage: String? = null,
) : ResponseContract
