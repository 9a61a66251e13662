package com.seldefen.sdk.data.models.networking

/**
 * Data transfer object (DTO) for the response of a liveness check request.
 * Carries the scan result blob and whether the liveness check passed.
 */
data class LivenessCheckResponseDto(val scanResultBlob: String = "", val isLive: Boolean): ResponseContract
