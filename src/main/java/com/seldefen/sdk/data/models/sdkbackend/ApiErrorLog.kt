/*
 * Holds one failed API call as a Gson-serializable record: the request method, URL, body, status
 * code and messages, plus device, client and capture-time fields, with each JSON key pinned by
 * @SerializedName.
 */
package com.seldefen.sdk.data.models.sdkbackend

import com.google.gson.annotations.SerializedName
import com.seldefen.sdk.core.Conf
import java.io.Serializable

/**
 * sdkVariant and sdkVersion take defaults when omitted, and sdkVariant calls Conf.retrieveSource()
 * on each construction; capturedAtUtcIso is the only var.
 */
data class ApiErrorLog(
    @SerializedName("deviceFingerprint")
    val deviceFingerprint: String,
    @SerializedName("clientId")
    val clientId: String,
    @SerializedName("customerReference")
    val customerReference: String,
    @SerializedName("method")
    val method: String,
    @SerializedName("url")
    val url: String,
    @SerializedName("body")
    val body: String,
    @SerializedName("statusCode")
    val statusCode: Int,
    @SerializedName("devMessage")
    val devMessage: String,
    @SerializedName("message")
    val message: String,

    @SerializedName("sdkVariant")
    val sdkVariant: String = Conf.retrieveSource(),
    @SerializedName("sdkVersion")
    val sdkVersion: String = "1.1.45",
    @SerializedName("integrationMode")
    val integrationMode: String,
    @SerializedName("capturedAt")
    val capturedAt: String,
    @SerializedName("capturedAtUtcIso")
    var capturedAtUtcIso: String
) : Serializable
