/*
 * Groups step, motion, accelerometer, location and device-info readings into one Serializable
 * payload with Gson field names.
 */
package com.seldefen.sdk.data.models.verifind4d

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Any section may be null; only deviceInfoData is var, so it alone can be replaced after
 * construction.
 */
data class SpotCheckPayload(
    @SerializedName("stepCountData")
    val stepCountData: StepCountData?,
    @SerializedName("motionData")
    val motionData: MotionDetectionData?,
    @SerializedName("accelerometerData")
    val accelerometerData: AccelerometerData?,
    @SerializedName("locationData")
    val locationData: LocationData?,
    @SerializedName("deviceInfoData")
    var deviceInfoData: DeviceInfoData?,
) : Serializable
