/*
 * Init metadata parsed by Gson, saying whether applicant data is required.
 */
package com.seldefen.sdk.data.models.networking

import com.google.gson.annotations.SerializedName

internal data class InitMetadata(
    @SerializedName("applicantDataRequired")
    val applicantDataRequired: Boolean
)
