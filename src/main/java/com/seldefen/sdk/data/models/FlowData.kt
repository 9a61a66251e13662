/*
 * Identifies a flow by id and name, defaulting to zero and empty.
 */
package com.seldefen.sdk.data.models

import java.io.Serializable

data class FlowData(
    val id : Int = 0,
    val name : String = ""
) : Serializable
