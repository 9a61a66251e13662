/*
 * Reply from the tracking endpoint saying whether the session is still active and how long it has
 * left.
 */
package com.seldefen.sdk.data.models.verifind4d

import com.seldefen.sdk.data.models.networking.ResponseContract

internal data class TrackingEndpointResponse(
    val verifindId: Long,
    val isSessionActive: Boolean,
    /** Time remaining in seconds. */
    val timeRemainingInSeconds: Long
) : ResponseContract
