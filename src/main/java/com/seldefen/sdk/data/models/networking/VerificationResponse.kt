/*
 * Models a verification response read from JSON, carrying the applicant, reference, status and
 * result metadata.
 */
package com.seldefen.sdk.data.models.networking

import com.google.gson.annotations.SerializedName
import com.seldefen.sdk.core.models.ApplicantData

/**
 * Every parameter has a default, so keys missing from the JSON leave id at 0 and the other fields
 * null.
 */
data class VerificationResponse(
    @SerializedName("id")
    val id: Long = 0,
    @SerializedName("customerReference")
    val customerReference: String? = null,
    @SerializedName("applicant")
    val applicant: ApplicantData? = null,
    @SerializedName("status")
    val status: VerifResponseStatusObj? = null,
    @SerializedName("meta")
    val meta: VerificationResultMeta? = null,
) : ResponseContract
