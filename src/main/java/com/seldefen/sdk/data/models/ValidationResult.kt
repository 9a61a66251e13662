/*
 * Serializable pass or fail outcome with an optional error message.
 */
package com.seldefen.sdk.data.models

import java.io.Serializable

data class ValidationResult(
    val pass: Boolean,
    // Cleared when the validation passes
    var error: String? = null
) :  Serializable {
    /**
     * Runs on every construction, copy() included, so ValidationResult(true, "msg") ends with
     * error null.
     */
    init {
        if (pass) {
            error = null
        }
    }
}
