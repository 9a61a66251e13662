package com.seldefen.sdk.data.models

import java.io.Serializable

/** Serves as length validation on some fields */
data class LengthValidation(
    val min: Int = 0,
    val max: Int = 0
): Serializable
