/*
 * Records one x, y, z accelerometer sample with a capture time; assigning that time also refreshes
 * its stored UTC ISO text.
 */
package com.seldefen.sdk.data.models.verifind4d

import com.google.gson.annotations.SerializedName
import com.seldefen.sdk.core.util.DateUtil
import java.io.Serializable
import java.util.Date

data class AccelerometerData(
    val x: Float,
    val y: Float,
    val z: Float
) : Serializable {
    /**
     * Declared outside the constructor, so equals, hashCode and copy ignore it; a copy gets the
     * current time again.
     */
    @SerializedName("capturedAt")
    var capturedAt: Date = DateUtil.now()
        set(value) {
            field = value
            capturedAtUtcIso = DateUtil.toIsoUtc(value)
        }

    @SerializedName("capturedAtUtcIso")
    var capturedAtUtcIso: String = DateUtil.toIsoUtc(capturedAt)
}
