/*
 * Describes one SDK event as a Gson-serializable record that also implements CacheableLog. Callers
 * supply the event content and device/client context, while the identifier, SDK variant and SDK
 * version are filled in by defaults.
 */
package com.seldefen.sdk.data.models.sdkbackend

import com.google.gson.annotations.SerializedName
import com.seldefen.sdk.core.Conf
import com.seldefen.sdk.core.backend.data.CacheableLog
import java.io.Serializable
import java.util.UUID

/**
 * Defaults are evaluated for each new instance, so every event gets a fresh random UUID `_id`. A
 * data-class copy() keeps the existing `_id` unless one is passed in. Only `capturedAtUtcIso` can
 * be reassigned after construction.
 */
data class SdkEvent(
    override val _id: String = UUID.randomUUID().toString(),
    @SerializedName("name") val name: String,
    @SerializedName("data") val data: String? = null,
    @SerializedName("description") val description: String? = null,

    @SerializedName("sdkVariant") val sdkVariant: String = Conf.retrieveSource(),
    @SerializedName("sdkVersion") val sdkVersion: String = "1.1.45",
    @SerializedName("deviceFingerprint") val deviceFingerprint: String,
    @SerializedName("clientId") val clientId: String,
    @SerializedName("customerReference") val customerReference: String,
    @SerializedName("deviceOs") val deviceOs: String,
    @SerializedName("integrationMode") val integrationMode: String,

    @SerializedName("capturedAt") val capturedAt: String,
    @SerializedName("capturedAtUtcIso") var capturedAtUtcIso: String,
) : Serializable, CacheableLog {
    /**
     * Holds only the name, data and description fields of an event, without any device or client
     * context.
     */
    data class CoreParams(
        val name: String,
        val data: String? = null,
        val description: String? = null
    )
}
