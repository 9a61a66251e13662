/*
 * Name and value pair for a login field, content type "string" unless given.
 */
package com.seldefen.sdk.data.models

import java.io.Serializable

data class ConnectLoginField(
    val name: String = "",
    val value: String = "",
    val contentType: String = "string",
) : Serializable
