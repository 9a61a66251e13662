/*
 * Request body for creating a flow, written by Gson under explicit JSON keys.
 */
package com.seldefen.sdk.data.models

import com.google.gson.annotations.SerializedName
import com.seldefen.sdk.core.models.ApplicantData

/**
 * The property applicantData goes out under the JSON key applicant, and workflowId defaults to 0
 * when not set.
 */
data class CreateFlowRequestBody(

    @SerializedName("workflowId")
    val workflowId: Long = 0,

    @SerializedName("customerReference")
    val customerReference: String = "",

    @SerializedName("applicant")
    val applicantData: ApplicantData? = null
)
