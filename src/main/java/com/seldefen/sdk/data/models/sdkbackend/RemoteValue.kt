/*
 * Holds one named setting from the backend, with every field kept as a string.
 */
package com.seldefen.sdk.data.models.sdkbackend

import com.google.gson.annotations.SerializedName

data class RemoteValue (
    @SerializedName("name") val names: String = "",
    @SerializedName("title") val title: String = "",
    @SerializedName("dataType") val dataType: String = "",
    @SerializedName("value") val value: String = "",
    @SerializedName("description") val description: String = "",
)
