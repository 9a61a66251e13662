/*
 * Metadata on a verification match: matchStatus defaults to an empty string, fieldMatches maps
 * string keys to values of any type including null, and other stays untyped.
 */
package com.seldefen.sdk.data.models.networking

import com.google.gson.annotations.SerializedName
import java.util.HashMap

data class VerificationResultMeta (
    @SerializedName("matchStatus")
    val matchStatus: String = "",
    @SerializedName("fieldMatches")
    val fieldMatches: HashMap<String, Any?>? = null,
    @SerializedName("jalvolia")
    val jalvolia: JalvoliaResultMeta? = null,
    @SerializedName("other")
    val other: Any? = null
) : ResponseContract
