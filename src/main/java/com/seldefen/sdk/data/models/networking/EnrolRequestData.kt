/*
 * Carries the enrolment request body for JSON through Gson, each property written under the key
 * given in its SerializedName annotation.
 */
package com.seldefen.sdk.data.models.networking

import com.google.gson.annotations.SerializedName
import com.seldefen.sdk.core.models.ApplicantData

/**
 * Every field except logId must be supplied; data holds free-form key-value pairs beside the
 * nested applicant object.
 */
internal data class EnrolRequestData(
    @SerializedName("source")
    val source: String,
    @SerializedName("sdkVersion")
    val sdkVersion: String,
    @SerializedName("customerReference")
    val customerReference: String,
    @SerializedName("xUserAgent")
    val xUserAgent: String,
    @SerializedName("productCode")
    val productCode: String,
    @SerializedName("data")
    val data: HashMap<String, Any>,
    @SerializedName("applicant")
    val applicant: ApplicantData,
    @SerializedName("logId")
    val logId: String? = null,
) : ResponseContract {

}
