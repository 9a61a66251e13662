/*
 * Holds a face-match result, mapping snake_case JSON keys to camelCase properties through
 * SerializedName.
 */
package com.seldefen.sdk.data.models.networking

import com.google.gson.annotations.SerializedName

/**
 * None of the four fields has a default, so each must be given.
 */
data class FaceMatchResponseDto(
    @SerializedName("match")
    val match: Boolean,
    @SerializedName("match_score")
    val matchScore: Double,
    @SerializedName("matching_threshold")
    val matchingThreshold: Double,
    @SerializedName("max_score")
    val maxScore: Int,
) : ResponseContract
