/*
 * Models the JSON body of a linkup request, which Gson maps through each SerializedName key;
 * sdkVersion falls back to a fixed string when the caller omits it.
 */
package com.seldefen.sdk.data.models.sdkbackend

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class LinkupRequestDto(
    @SerializedName("sdkVariant") val sdkVariant: String,
    @SerializedName("customerReference") val customerReference: String,
    @SerializedName("device") val device: Device,
    @SerializedName("sdkVersion") val sdkVersion: String = "1.1.45",
    @SerializedName("jalvoliaKeyExpiryDate") val jalvoliaKeyExpiryDate: String,
    @SerializedName("jalvoliaVersion") val jalvoliaVersion: String,
) : Serializable {
    /**
     * These fields carry no annotations, so Gson writes them under their property names.
     */
    data class Device(
        val fingerprint: String,
        val manufacturer: String,
        val model: String,
        val os: String,
    )
}
