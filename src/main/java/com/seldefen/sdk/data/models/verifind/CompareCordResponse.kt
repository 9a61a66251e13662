package com.seldefen.sdk.data.models.verifind

import com.google.gson.annotations.SerializedName

/**
 * The reply to a compare-coordinates request: whether the device is within the address's radius.
 */
data class CompareCordResponse(
    @SerializedName("isInRadius")
    val isInRadius: Boolean = false,
)
