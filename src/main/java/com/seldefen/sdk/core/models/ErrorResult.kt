package com.seldefen.sdk.core.models

/**
 * @see [ResultData]
 * @param message is a descriptive string of the error.
 * @param code is the error code, one of [ErrorCode]
 * @param data is the service response object or null
 */
data class ErrorResult(
        val message: String,
        val code: ErrorCode = ErrorCode.E_GENERAL,
        val data: ResultData? = null
) : SeldeFenResult
