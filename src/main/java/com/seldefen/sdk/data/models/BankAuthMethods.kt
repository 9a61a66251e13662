/*
 * Auth method entry for a bank, parsed from JSON; ui has no default, so this type lacks a
 * no-argument constructor.
 */
package com.seldefen.sdk.data.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class BankAuthMethods(
    @SerializedName("id")
    val id: String = "",
    @SerializedName("name")
    val name: String = "",
    @SerializedName("type")
    val type: String = "",
    @SerializedName("requiresReauth")
    val requiresReAuth: Boolean = false,
    @SerializedName("ui")
    val ui: BankUi
) : Serializable
