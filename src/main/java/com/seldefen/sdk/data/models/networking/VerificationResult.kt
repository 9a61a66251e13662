/*
 * Carries the same fields as VerificationResponse except meta, so it holds no match metadata;
 * absent keys keep id at 0 and the rest null.
 */
package com.seldefen.sdk.data.models.networking

import com.google.gson.annotations.SerializedName
import com.seldefen.sdk.core.models.ApplicantData

data class VerificationResult(
    @SerializedName("id")
    val id: Long = 0,
    @SerializedName("customerReference")
    val customerReference: String? = null,
    @SerializedName("applicant")
    val applicant: ApplicantData? = null,
    @SerializedName("status")
    val status: VerifResponseStatusObj? = null,
) : ResponseContract
