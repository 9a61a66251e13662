// Stand-in for the SDK components' verification input.
package com.bravirex.sdk_components.common.models.clean.input

data class Input(val id: String, val status: Int)
