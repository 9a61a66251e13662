/*
 * Gson-mapped verification status that is also java.io.Serializable, so it can be passed through
 * Java serialization.
 */
package com.seldefen.sdk.data.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin emits a no-arg constructor that Gson uses, leaving
 * missing keys as empty strings.
 */
data class WorkflowVerificationStatus(
    @SerializedName("state") val state: String = "",
    @SerializedName("status") val status: String = "",
    @SerializedName("subStatus") val subStatus: String = "",
    @SerializedName("statusMessage") val statusMessage: String = ""
) : Serializable
