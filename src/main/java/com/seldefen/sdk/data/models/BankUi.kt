/*
 * Titled form layout; form has no default, so every instance needs a list.
 */
package com.seldefen.sdk.data.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class BankUi(
    @SerializedName("title")
    val title: String = "",
    @SerializedName("form")
    val form: List<BankForm>,
) : Serializable
