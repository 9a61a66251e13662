/*
 * Serializable session request whose auth method defaults to internet_banking when omitted.
 */
package com.seldefen.sdk.data.models

import java.io.Serializable

data class ConnectSessionRequestPayload(
    val bankId : String = "",
    val authMethodType : String = "internet_banking"
) : Serializable
