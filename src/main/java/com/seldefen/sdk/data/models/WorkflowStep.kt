/*
 * Models one workflow step read from JSON, plus a mutable field map.
 */
package com.seldefen.sdk.data.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.HashMap

data class WorkflowStep(
    @SerializedName("createdAt") val createdAt: String,
    @SerializedName("name") val name: String,
    @SerializedName("products") val products: List<Product>? = listOf(),
    @SerializedName("serviceCode") val serviceCode: String,
    @SerializedName("stepNumber") val stepNumber: Int,
    @SerializedName("submitted") val submitted: Boolean,
    @SerializedName("updatedAt") val updatedAt: String
    ): Serializable {
        /**
         * Outside the constructor, so equals, hashCode, copy and toString ignore it; its values
         * must be Serializable.
         */
        var fields: HashMap<String, Any> = hashMapOf()
    }
