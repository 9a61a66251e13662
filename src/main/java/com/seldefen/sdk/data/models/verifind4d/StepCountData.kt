/*
 * Records a step count and device boot time, stamped with a capture time kept as both a Date and
 * an ISO UTC string.
 */
package com.seldefen.sdk.data.models.verifind4d

import com.google.gson.annotations.SerializedName
import com.seldefen.sdk.core.util.DateUtil

import java.io.Serializable
import java.util.Date

data class StepCountData (
    @SerializedName("stepCount")
    val stepCount: Int,
    @SerializedName("deviceBootTime")
    val deviceBootTime: Date,

) : Serializable {
    @SerializedName("capturedAt")
    var capturedAt: Date = DateUtil.now()
        set(value) {
            field = value
            // Keeps the string in step with capturedAt; assigning capturedAtUtcIso directly leaves
            // capturedAt unchanged.
            capturedAtUtcIso = DateUtil.toIsoUtc(value)
        }

    /**
     * Needed because the initial capturedAt bypasses its setter.
     */
    @SerializedName("capturedAtUtcIso")
    var capturedAtUtcIso: String = DateUtil.toIsoUtc(capturedAt)
}
