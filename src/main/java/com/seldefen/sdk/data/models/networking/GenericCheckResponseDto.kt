/*
 * Response model holding only a status string, typed as a ResponseContract.
 */
package com.seldefen.sdk.data.models.networking

data class GenericCheckResponseDto(
    val status: String = ""
) : ResponseContract
