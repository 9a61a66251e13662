/*
 * Describes a verification request body that Gson writes under the listed JSON keys and that can
 * also be passed around as a Java Serializable value.
 */
package com.seldefen.sdk.data.models.verifind

import com.google.gson.annotations.SerializedName
import com.seldefen.sdk.core.models.AddressData
import com.seldefen.sdk.core.models.ApplicantData
import java.io.Serializable

/**
 * isVerifind4d has no default, so every caller must pass it. address, applicant and sdkVersion are
 * var, so they can be filled in after construction.
 */
data class VerifindRequest(
    @SerializedName("address")
    var address: AddressData = AddressData(),
    @SerializedName("applicant")
    var applicant: ApplicantData = ApplicantData("", ""),

    @SerializedName("customerReference")
    val customerReference: String = "",
    @SerializedName("flowId")
    val flowId: Long? = 0,
    @SerializedName("flowRequestId")
    val flowRequestId: Long? = 0,
    @SerializedName("sdkVersion")
    var sdkVersion: String = "",
    @SerializedName("source")
    val source: String = "",

    @SerializedName("isVerifind4d")
    val isVerifind4d: Boolean,

) : Serializable
