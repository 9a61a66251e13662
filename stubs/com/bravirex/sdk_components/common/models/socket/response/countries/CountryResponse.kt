// Stand-in for one entry of the verification-flow socket's "countries.list" data.
package com.bravirex.sdk_components.common.models.socket.response.countries

import kotlinx.serialization.Serializable

@Serializable
data class CountryResponse(val code: String, val name: String)
