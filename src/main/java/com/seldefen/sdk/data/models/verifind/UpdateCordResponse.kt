/*
 * Holds a response decoded by Gson, reusing the AddressBasic and Location types nested in
 * PhotoResponse so the same JSON objects map to the same classes.
 */
package com.seldefen.sdk.data.models.verifind

import com.google.gson.annotations.SerializedName
import com.seldefen.sdk.data.models.verifind.PhotoResponse.AddressBasic
import com.seldefen.sdk.data.models.verifind.PhotoResponse.Location

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor; Gson can
 * build the object through it, and any absent JSON field keeps its default, such as an empty
 * string or zero, instead of null. Timestamps stay as raw strings.
 */
data class UpdateCordResponse(
    @SerializedName("addressBasic")
    val addressBasic: AddressBasic = AddressBasic(),
    @SerializedName("apiReference")
    val apiReference: String = "",
    @SerializedName("approvedAt")
    val approvedAt: String = "",
    @SerializedName("archived")
    val archived: Boolean = false,
    @SerializedName("customerReference")
    val customerReference: String = "",
    @SerializedName("isVague")
    val isVague: Boolean = false,
    @SerializedName("lgaId")
    val lgaId: Int = 0,
    @SerializedName("lgaName")
    val lgaName: String = "",
    @SerializedName("location")
    val location: Location = Location(),
    @SerializedName("organisationId")
    val organisationId: Int = 0,
    @SerializedName("paymentMethodCode")
    val paymentMethodCode: String = "",
    @SerializedName("requestSource")
    val requestSource: String = "",
    @SerializedName("requestedAt")
    val requestedAt: String = "",
    @SerializedName("stateId")
    val stateId: Int = 0,
    @SerializedName("stateName")
    val stateName: String = "",
    @SerializedName("userId")
    val userId: Int = 0,
    @SerializedName("verificationTypeCode")
    val verificationTypeCode: String = ""
)
