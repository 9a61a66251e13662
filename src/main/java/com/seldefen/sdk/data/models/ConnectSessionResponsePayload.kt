/*
 * Session response that Gson maps through explicit SerializedName keys, which match the property
 * names.
 */
package com.seldefen.sdk.data.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * ui has no default, so any construction in Kotlin must supply a BankUi.
 */
data class ConnectSessionResponsePayload(
    @SerializedName("sessionId")val sessionId : String = "",
    @SerializedName("institution")val institution : String = "",
    @SerializedName("authMethod")val authMethod : String = "",
    @SerializedName("expiresAt")val expiresAt : Long = 0,
    @SerializedName("ui")val ui : BankUi
) : Serializable
