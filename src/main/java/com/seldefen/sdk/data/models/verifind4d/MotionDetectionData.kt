/*
 * Records whether motion was detected, stamped with a capture time whose UTC ISO text the setter
 * keeps current.
 */
package com.seldefen.sdk.data.models.verifind4d

import com.google.gson.annotations.SerializedName
import com.seldefen.sdk.core.util.DateUtil
import java.io.Serializable
import java.util.Date

data class MotionDetectionData(
    @SerializedName("motionDetected") val motionDetected: Boolean
) : Serializable {
    @SerializedName("capturedAt")
    var capturedAt: Date = DateUtil.now()
        set(value) {
            field = value
            // Initializers bypass this setter, so the first ISO string comes from the property
            // initializer below.
            capturedAtUtcIso = DateUtil.toIsoUtc(value)
        }

    @SerializedName("capturedAtUtcIso")
    var capturedAtUtcIso: String = DateUtil.toIsoUtc(capturedAt)
}
