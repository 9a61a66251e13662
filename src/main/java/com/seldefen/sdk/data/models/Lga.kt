package com.seldefen.sdk.data.models

import java.io.Serializable

// Data Class
data class Lga(
    val id: Int = 0,
    val code: String = "",
    val name: String = "",
    val strippedName: String = "",
    val stateId: Int = 0
): Serializable
