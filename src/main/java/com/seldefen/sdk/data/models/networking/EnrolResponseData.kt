/*
 * Holds the enrolment reply read from JSON through Gson annotations, with the applicant and an
 * optional meta object nested inside.
 */
package com.seldefen.sdk.data.models.networking

import com.google.gson.annotations.SerializedName
import com.seldefen.sdk.core.models.ApplicantData
import com.seldefen.sdk.data.models.Status

/**
 * Only applicant has no default and must be passed; status and meta default to null, the other
 * strings to empty and id to zero.
 */
internal data class EnrolResponseData(
    @SerializedName("status")
    val status: Status? = null,
    @SerializedName("externalDatabaseRefID")
    val externalDatabaseRefID: String = "",
    @SerializedName("scanResultBlob")
    val scanResultBlob: String = "",
    @SerializedName("id")
    val id: Long = 0,
    @SerializedName("customerReference")
    val customerReference: String = "",
    @SerializedName("applicant")
    val applicant: ApplicantData,
    @SerializedName("message")
    val message: String = "",
    @SerializedName("meta")
    val meta: JalvoliaMetaObj? = null,
) : ResponseContract {

}
