/*
 * Bank record read by Gson through the @SerializedName keys, carrying optional UI data and a list
 * of auth methods, both of which may be null.
 */
package com.seldefen.sdk.data.models

import com.google.gson.annotations.SerializedName
import com.seldefen.sdk.core.util.toWordTitleCase
import java.io.Serializable

data class Bank(
    @SerializedName("bankId")
    val bankId: String = "",
    @SerializedName("bankName")
    val bankName: String = "",
    @SerializedName("bankType")
    val bankType: String = "",
    @SerializedName("country")
    val country: String = "",
    @SerializedName("identifier")
    val identifier: String = "",
    @SerializedName("icon")
    val icon: String = "",
    @SerializedName("primaryColor")
    val primaryColor: String = "",
    @SerializedName("ui")
    val ui: BankUi? = null,
    @SerializedName("authMethods")
    val authMethods: List<BankAuthMethods>? = listOf()
) : Serializable {

    /**
     * Lowercases bankType and swaps underscores for spaces before toWordTitleCase, so
     * "RETAIL_BANK" goes in as "retail bank" and its result is wrapped in parentheses after
     * bankName.
     */
    override fun toString(): String {
        return "$bankName (${bankType.lowercase().replace("_", " ").toWordTitleCase()})"
    }

}
