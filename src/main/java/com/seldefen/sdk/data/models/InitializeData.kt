/*
 * Serializable pair of a client id and a nullable workflow id, which has no default.
 */
package com.seldefen.sdk.data.models

import java.io.Serializable

data class InitializeData(
    val clientId: String = "",
    val workflowId: Long?
): Serializable
