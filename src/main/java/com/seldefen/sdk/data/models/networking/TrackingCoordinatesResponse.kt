/*
 * Gson reads the JSON keys requestId and success into this reply; neither field has a default.
 */
package com.seldefen.sdk.data.models.networking

import com.google.gson.annotations.SerializedName

data class TrackingCoordinatesResponse(
    @SerializedName("requestId")
    val requestId: Int,
    @SerializedName("success")
    val success: Boolean
)
