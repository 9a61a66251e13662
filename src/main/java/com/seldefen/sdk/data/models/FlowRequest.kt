/*
 * Holds one flow request record; every field has a default (zero, empty string or list, false), so
 * it builds with no arguments, and applicantData alone may be null.
 */
package com.seldefen.sdk.data.models

import com.seldefen.sdk.core.models.ApplicantData

data class FlowRequest (
    val id: Int = 0,
    val createdAt: String = "",
    val updatedAt: String = "",
    val reportType: String = "",
    val customerReference: String = "",
    val expiryDate: String = "",
    val status: String = "",
    val applicantId: Int = 0,
    val flowData: FlowData = FlowData(),
    val steps: List<Step> = emptyList(),
    val expired: Boolean = false,
    val flowId: Long = 0L,
    val applicantData: ApplicantData? = null
)
