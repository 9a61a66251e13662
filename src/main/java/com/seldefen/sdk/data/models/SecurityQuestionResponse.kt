/*
 * Response model mapping JSON keys form and title to a BankForm list and title.
 */
package com.seldefen.sdk.data.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class SecurityQuestionResponse(@SerializedName("form") val form: List<BankForm> = emptyList(),
                                    @SerializedName("title") val title: String = ""): Serializable
