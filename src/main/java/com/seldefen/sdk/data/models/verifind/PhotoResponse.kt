/*
 * Models one verification record read from JSON with Gson, whose @SerializedName keys map the JSON
 * fields onto these properties. Because every constructor parameter has a default, Kotlin emits a
 * no-argument constructor, so keys missing from the JSON keep these defaults. The nested classes
 * hold the address type, coordinates, status and distance data, and each implements Serializable
 * so the object can be serialized along with its nested parts.
 */
package com.seldefen.sdk.data.models.verifind

import com.google.gson.annotations.SerializedName
import com.seldefen.sdk.data.models.WorkflowResponse
import java.io.Serializable

/**
 * The status property has no annotation, so Gson reads it from the key "status". The JSON key
 * "flowRequestData" fills workflowResponse. spotCheckIntervalInMinutes, workflowResponse and
 * verifindData stay null when their keys are absent, unlike the other fields, which fall back to
 * empty strings, zero or false.
 */
data class PhotoResponse(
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
    val verificationTypeCode: String = "",
    val status: Status = Status(),
    @SerializedName("isSessionActive")
    val isSessionActive: Boolean = false,
    @SerializedName("timeRemainingInSeconds")
    val timeRemainingInSeconds: Long = 0,
    @SerializedName("spotCheckIntervalInMinutes")
    val spotCheckIntervalInMinutes: Int? = null,
    @SerializedName("flowRequestData")
    val workflowResponse: WorkflowResponse? = null,
    @SerializedName("verifindData")
    val verifindData: VerifindData? = null,
) : Serializable {
    // Holds only the address type string, which is empty when the key is missing.
    data class AddressBasic(
        @SerializedName("addressType")
        val addressType: String = "",
    ) : Serializable

    // Keeps two coordinate pairs, initialLatitude and initialLongitude alongside latitude and
    // longitude, each 0.0 when absent. Callers cannot tell a missing coordinate from a real zero.
    data class Location(
        @SerializedName("city")
        val city: String = "",
        @SerializedName("initialLatitude")
        val initialLatitude: Double = 0.0,
        @SerializedName("initialLongitude")
        val initialLongitude: Double = 0.0,
        @SerializedName("landmark")
        val landmark: String = "",
        @SerializedName("latitude")
        val latitude: Double = 0.0,
        @SerializedName("longitude")
        val longitude: Double = 0.0,
        @SerializedName("lgaName")
        val lgaName: String = "",
        @SerializedName("street")
        val street: String = ""
    ) : Serializable

    // Nested inside the parent's "status" object, so the JSON path to the status text is
    // status.status.
    data class Status(
        @SerializedName("status")
        val status: String = "",
        @SerializedName("subStatus")
        val subStatus: String = "",
        @SerializedName("state")
        val state: String = "",
    ) : Serializable

    // Holds the four distance values as doubles, with 0.0 when a key is missing, plus two tracking
    // flags and a start time string.
    data class VerifindData(
        @SerializedName("buildingImageDistance")
        val buildingImageDistance: Double = 0.0,
        @SerializedName("deviceLocationDistance")
        val deviceLocationDistance: Double = 0.0,
        @SerializedName("isTrackingSessionActive")
        val isTrackingSessionActive: Boolean = false,
        @SerializedName("isVerifind4d")
        val isVerifind4d: Boolean = false,
        @SerializedName("selfieImageDistance")
        val selfieImageDistance: Double = 0.0,
        @SerializedName("surroundingImageDistance")
        val surroundingImageDistance: Double = 0.0,
        @SerializedName("trackingStartedAt")
        val trackingStartedAt: String = "",
    ) : Serializable
}
