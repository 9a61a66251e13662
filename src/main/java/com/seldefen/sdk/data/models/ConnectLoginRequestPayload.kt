/*
 * Serializable login request holding a session id, an optional account and field list, and a live
 * flag.
 */
package com.seldefen.sdk.data.models

import java.io.Serializable

data class ConnectLoginRequestPayload(
    val sessionId : String = "",
    val account : String? = null,
    val fields: List<ConnectLoginField>? = null,
    val isLive : Boolean = false
) : Serializable
