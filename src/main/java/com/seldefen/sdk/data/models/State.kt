/*
 * Serializable data holder whose fields all have defaults, so it can be built with no arguments.
 */
package com.seldefen.sdk.data.models

import java.io.Serializable

data class State(
    val id: Int = 0,
    val code: String = "",
    val name: String = "",
    val strippedName: String = "",
    val countryId: Int = 0,
    val lgas: List<Lga> = emptyList(),
) : Serializable
