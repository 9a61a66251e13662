package com.seldefen.sdk.data.models.sdkbackend

/**
 * Wrapper for single value response, e.g., {"data": {...}}
 */
data class SingleRemoteValueResponse(
    val data: RemoteValue
)
