/*
 * Wraps a latitude and longitude, serialized as lat and lng, plus a capture time kept alongside
 * its UTC ISO form.
 */
package com.seldefen.sdk.data.models.verifind4d

import com.google.gson.annotations.SerializedName
import com.seldefen.sdk.core.util.DateUtil
import java.io.Serializable
import java.util.Date

data class LocationData(
    @SerializedName("lat") val lat: Double,
    @SerializedName("lng") val lng: Double
) : Serializable {
    @SerializedName("capturedAt")
    var capturedAt: Date = DateUtil.now()
        set(value) {
            field = value
            capturedAtUtcIso = DateUtil.toIsoUtc(value)
        }

    /**
     * Public var: assigning it directly leaves capturedAt unchanged, so the two can diverge.
     */
    @SerializedName("capturedAtUtcIso")
    var capturedAtUtcIso: String = DateUtil.toIsoUtc(capturedAt)
}
