/*
 * Holds per-code validation limits; maxLength defaults to 0 when not given.
 */
package com.seldefen.sdk.core.util

internal data class ValidatorAttributes(
    val maxLength: Int = 0
)
