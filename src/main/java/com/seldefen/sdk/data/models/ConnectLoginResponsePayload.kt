/*
 * Serializable login response; data is typed Any?, so readers must cast it.
 */
package com.seldefen.sdk.data.models

import java.io.Serializable

data class ConnectLoginResponsePayload(
    val status : Int? = null,
    val responseCode: Int = 0,
    val data: Any? = null
) : Serializable
