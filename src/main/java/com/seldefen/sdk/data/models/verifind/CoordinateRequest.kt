package com.seldefen.sdk.data.models.verifind

import com.google.gson.annotations.SerializedName

/** The coordinates sent to update or compare an address's location. */
data class CoordinateRequest(
    @SerializedName("latitude")
    val latitude: Double,
    @SerializedName("longitude")
    val longitude: Double,
)
