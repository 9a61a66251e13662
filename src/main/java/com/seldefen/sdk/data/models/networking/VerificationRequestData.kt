/*
 * Carries the body of a verification request, which Gson serializes under the listed keys together
 * with the applicant's data.
 */
package com.seldefen.sdk.data.models.networking

import com.google.gson.annotations.SerializedName
import com.seldefen.sdk.core.models.ApplicantData

/**
 * Only xUserAgent may be null, and Gson drops null fields by default; values in the free-form data
 * map are written according to their runtime types.
 */
data class VerificationRequestData(
    @SerializedName("source")
    val source: String,
    @SerializedName("sdkVersion")
    val sdkVersion: String,
    @SerializedName("productCode")
    val productCode: String,
    @SerializedName("customerReference")
    val customerReference: String,
    @SerializedName("applicant")
    val applicant: ApplicantData,
    @SerializedName("data")
    val data: HashMap<String, Any>,
    @SerializedName("xUserAgent")
    val xUserAgent: String? = null
)
