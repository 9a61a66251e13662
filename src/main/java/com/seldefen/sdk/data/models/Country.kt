/*
 * Serializable country record with codes, name, currency and price.
 */
package com.seldefen.sdk.data.models

import java.io.Serializable

/**
 * Every property has a default, so Country() builds an inactive entry with a zero price.
 */
data class Country(
    val countryCode:String = "",
    val countryShortCode: String = "",
    val countryName:String="",
    val active:Boolean = false,
    val currency : String = "",
    val price : Double = 0.0
) : Serializable
