/*
 * Request body for ID match enrolment; SerializedName keys fix the JSON field names Gson writes.
 */
package com.seldefen.sdk.data.models.networking

import com.google.gson.annotations.SerializedName
import com.seldefen.sdk.core.models.ApplicantData

internal data class IdMatchEnrolmentRequestData(
    @SerializedName("applicant")
    val applicant: ApplicantData,

    @SerializedName("sessionResult")
    val sessionResult: HashMap<String, Any>,

    @SerializedName("xUserAgent")
    val xUserAgent: String
)
