/*
 * Holds one step's submission: a single product code and the field map, sent under the JSON keys
 * given.
 */
package com.seldefen.sdk.data.models

import com.google.gson.annotations.SerializedName
import java.util.HashMap

data class WorkflowStepForSubmit(
    @SerializedName("stepNumber") val stepNumber: Int,
    @SerializedName("serviceCode") val serviceCode: String,
    @SerializedName("productCode") val productCode: String,
    @SerializedName("fields") val fields: HashMap<String, Any>
)
