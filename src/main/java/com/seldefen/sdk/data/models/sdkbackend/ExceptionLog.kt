/*
 * Records one caught exception, with its message, title, stack and optional extras plus device,
 * client and capture-time fields, as a Serializable CacheableLog whose Gson keys are fixed by
 * @SerializedName.
 */
package com.seldefen.sdk.data.models.sdkbackend

import com.google.gson.annotations.SerializedName
import com.seldefen.sdk.core.Conf
import com.seldefen.sdk.core.backend.data.CacheableLog
import java.io.Serializable
import java.util.UUID

/**
 * Omitting _id draws a fresh random UUID on each construction, while copy() keeps the existing
 * one; title and stack default to empty strings and extras to null.
 */
data class ExceptionLog(
    override val _id: String = UUID.randomUUID().toString(),
    @SerializedName("message")
    val message: String,
    @SerializedName("title")
    val title: String = "",
    @SerializedName("stack")
    val stack: String = "",
    @SerializedName("deviceFingerprint")
    val deviceFingerprint: String,
    @SerializedName("sdkVariant")
    val sdkVariant: String = Conf.retrieveSource(),
    @SerializedName("sdkVersion")
    val sdkVersion: String = "1.1.45",
    @SerializedName("deviceOs")
    val deviceOs: String,
    @SerializedName("integrationMode")
    val integrationMode: String,
    @SerializedName("clientId")
    val clientId: String,
    @SerializedName("customerReference")
    val customerReference: String,
    @SerializedName("extras")
    val extras: String? = null,
    @SerializedName("capturedAt")
    val capturedAt: String,
    @SerializedName("capturedAtUtcIso")
    val capturedAtUtcIso: String,
): Serializable, CacheableLog
