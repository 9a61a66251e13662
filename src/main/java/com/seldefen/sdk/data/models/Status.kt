/*
 * Serializable pair of strings that Gson maps from the JSON keys state and status.
 */
package com.seldefen.sdk.data.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Status(
    @SerializedName("state") val state: String,
    @SerializedName("status") val status: String,
) : Serializable
