/*
 * Wraps a single message string as a ResponseContract success result.
 */
package com.seldefen.sdk.data.models.sdkbackend

import com.seldefen.sdk.data.models.networking.ResponseContract

data class DrySuccessResponse(val message:String): ResponseContract
