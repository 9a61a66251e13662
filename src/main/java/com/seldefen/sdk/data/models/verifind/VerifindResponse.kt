/*
 * Models a verification response that Gson builds from JSON, matching keys by the @SerializedName
 * names. The outer class holds an Address, an id and a duplicateRequest flag, and Address nests an
 * AddressBasic and an optional Location. Every constructor parameter has a default, so Kotlin
 * emits a no-argument constructor that Gson can use. Keys missing from the JSON then keep their
 * defaults: empty strings, 0 or false.
 */
package com.seldefen.sdk.data.models.verifind

import com.google.gson.annotations.SerializedName

/**
 * Top-level result; address defaults to an empty Address, so it is non-null even when the JSON has
 * no address key.
 */
data class VerifindResponse(
    @SerializedName("address")
    val address: Address = Address(),
    @SerializedName("id")
    val id: Long = 0,
    @SerializedName("duplicateRequest")
    val duplicateRequest: Boolean = false
    ) {
    /**
     * Groups display settings for a flow: color values and a logo URL kept as plain strings, plus
     * organisation name and description text.
     */
    data class FlowSettings(
        @SerializedName("backgroundColor")
        val backgroundColor: String = "",
        @SerializedName("description")
        val description: String = "",
        @SerializedName("logoUrl")
        val logoUrl: String = "",
        @SerializedName("orgName")
        val orgName: String = "",
        @SerializedName("primaryColor")
        val primaryColor: String = "",
        @SerializedName("secondaryColor")
        val secondaryColor: String = ""
    )

    /**
     * Request details; numeric ids default to 0, and timestamps such as requestedAt and approvedAt
     * stay as strings that no code here parses.
     */
    data class Address(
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
        val location: Location? = null,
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
    ) {
        data class AddressBasic(
            @SerializedName("addressType")
            val addressType: String = ""
        )

        // Location is the only nested value whose default is null, so a response without it leaves
        // the field null rather than holding an empty Location; callers must check before reading
        // coordinates.
        data class Location(
            @SerializedName("city")
            val city: String = "",
            @SerializedName("landmark")
            val landmark: String = "",
            @SerializedName("latitude")
            val latitude: Double = 0.0,
            @SerializedName("lgaName")
            val lgaName: String = "",
            @SerializedName("longitude")
            val longitude: Double = 0.0,
            @SerializedName("street")
            val street: String = ""
        )
    }
}
