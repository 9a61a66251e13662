package com.seldefen.sdk.core.models

/** The kind of an [ErrorResult]. */
enum class ErrorCode {
    E_GENERAL,
    E_VERIFICATION_FAILED,
}
