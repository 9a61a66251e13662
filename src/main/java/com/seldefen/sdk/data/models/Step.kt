/*
 * Serializable holder of a price range, products with their codes, a service code, step number and
 * submitted flag, all defaulted.
 */
package com.seldefen.sdk.data.models

import java.io.Serializable

data class Step(
    val maxPrice: Double = 0.0,
    val minPrice: Double = 0.0,
    val name: String = "",

    val products: List<Product> = emptyList(),
    val productsCodes: List<String> = emptyList(),
    val serviceCode: String = "",
    val stepNumber: Int = 0,
    val submitted: Boolean = false,
) : Serializable
