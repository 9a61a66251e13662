/*
 * Describes the device's model, OS, screen, processor, storage and network as text, with optional
 * sensor descriptions defaulting to null, and stamps the snapshot with a capture time mirrored as
 * a UTC ISO string.
 */
package com.seldefen.sdk.data.models.verifind4d

import com.google.gson.annotations.SerializedName
import com.seldefen.sdk.core.util.DateUtil
import java.io.Serializable
import java.util.Date

data class DeviceInfoData(
    val deviceModel: String,
    val operatingSystem: String,
    val screenResolution: String,
    val processorType: String,
    val storageCapacity: String,
    val networkType: String,
    val networkProvider: String? = null,
    val magnetometer: String? = null,
    val gyroscope: String? = null,
    val accelerometer: String? = null,
    val stepCounter: String? = null,
    val proximity: String? = null,
    val light: String? = null,
    val temperature: String? = null,
    val humidity: String? = null
) : Serializable {
    var capturedAt: Date = DateUtil.now()
        set(value) {
            field = value
            // This setter keeps the two fields in step; the first value comes from the initializer
            // below, which reads capturedAt and so must stay declared after it.
            capturedAtUtcIso = DateUtil.toIsoUtc(value)
        }

    @SerializedName("capturedAtUtcIso")
    var capturedAtUtcIso: String = DateUtil.toIsoUtc(capturedAt)
}
