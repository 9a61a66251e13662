/*
 * Enrolment result read from JSON by Gson, reporting success plus a reference ID and a scan blob.
 */
package com.seldefen.sdk.data.models.networking

import com.google.gson.annotations.SerializedName

internal data class IdMatchEnrolmentResponse(
    @SerializedName("success")
    val success: Boolean,
    @SerializedName("externalDatabaseRefID")
    val externalDatabaseRefID: String = "",
    @SerializedName("scanResultBlob")
    val scanResultBlob: String = ""
) : ResponseContract
