/*
 * Older response shape with an Int id, keyed by plain property names.
 */
package com.seldefen.sdk.data.models.networking

data class VerificationResponseDeprecated (
    val id: Int = 0,
    val summary: VerifResponseSummaryObj,
    val status: VerifResponseStatusObj
) : ResponseContract
