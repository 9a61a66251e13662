/*
 * Gson-mapped identity document payload holding the holder's name, birth date, ID number, issue
 * and expiry dates, three photo fields and a document type.
 */
package com.seldefen.sdk.data.models.networking

import com.google.gson.annotations.SerializedName

/**
 * With all defaults, Kotlin provides a no-arg constructor for Gson, so absent keys become empty
 * strings; dates and photos are kept as raw, unparsed strings.
 */
data class DocumentData(
    @SerializedName("firstName") val firstName: String = "",
    @SerializedName("lastName") val lastName: String = "",
    @SerializedName("dob") val dob: String = "",
    @SerializedName("idNumber") val idNumber: String = "",
    @SerializedName("expiryDate") val expiryDate: String = "",
    @SerializedName("issueDate") val issueDate: String = "",
    @SerializedName("photoIDBack") val photoIDBack: String = "",
    @SerializedName("photoIDFront") val photoIDFront: String = "",
    @SerializedName("photoIDFace") val photoIDFace: String = "",
    @SerializedName("documentType") val documentType: String = ""
)
