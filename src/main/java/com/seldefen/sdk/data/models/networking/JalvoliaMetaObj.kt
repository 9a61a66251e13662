package com.seldefen.sdk.data.models.networking

import com.google.gson.annotations.SerializedName

/**
 * Holds the nested "jalvolia" object; stays null when the response omits it.
 */
internal data class JalvoliaMetaObj(
    @SerializedName("jalvolia")
    val jalvolia: JalvoliaResultMeta? = null,
) : ResponseContract {

}
