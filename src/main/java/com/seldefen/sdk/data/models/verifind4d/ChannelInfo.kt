/*
 * Holds a name, description and integer importance; equality compares all three.
 */
package com.seldefen.sdk.data.models.verifind4d

data class ChannelInfo(val name: String, val description: String, val importance: Int)
