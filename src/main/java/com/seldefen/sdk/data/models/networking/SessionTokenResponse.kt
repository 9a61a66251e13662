/*
 * Session token response whose token Gson accepts under either the "token" or "sessionToken" JSON
 * key.
 */
package com.seldefen.sdk.data.models.networking

import com.google.gson.annotations.SerializedName

internal data class SessionTokenResponse(
    @SerializedName(value = "token", alternate = ["sessionToken"])
    val sessionToken: String? = null,
) : ResponseContract
