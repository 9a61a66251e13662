/*
 * Serializable option-set model with a type, url, nullable key and Option list.
 */
package com.seldefen.sdk.data.models

import java.io.Serializable

data class OptionData(
    val type: String = "",
    val url: String = "",
    val key: String? = "",
    val options: List<Option> = emptyList()
) : Serializable
