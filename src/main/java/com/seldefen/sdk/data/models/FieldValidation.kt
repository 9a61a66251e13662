/*
 * Pairs an optional length rule with an optional format string.
 */
package com.seldefen.sdk.data.models

import java.io.Serializable

data class FieldValidation(
    val length: LengthValidation? = null,
    val format: String? = null
) : Serializable {
}
