/*
 * Result model for a liveness and document check, combining verdict flags and a message with an
 * optional scan blob and document data, plus flags saying what may be retried.
 */
package com.seldefen.sdk.data.models.networking

import com.google.gson.annotations.SerializedName

data class JalvoliaResultMeta(
    @SerializedName("scanResultBlob")
    val scanResultBlob: String? = null,
    @SerializedName("isLive")
    val isLive: Boolean,
    @SerializedName("message")
    val message: String,
    @SerializedName("success")
    val success: Boolean = false,
    @SerializedName("matchLevel")
    val matchLevel: Double = 0.0,
    @SerializedName("documentData")
    val documentData: DocumentData? = null,
    @SerializedName("externalDatabaseRefID")
    val externalDatabaseRefID: String = "",
    @SerializedName("canRetryLiveness")
    val canRetryLiveness: Boolean = false,
    @SerializedName("canRetryOcr")
    val canRetryOcr: Boolean = false
) : ResponseContract
