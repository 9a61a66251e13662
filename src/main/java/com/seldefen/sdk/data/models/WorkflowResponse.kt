package com.seldefen.sdk.data.models

import com.google.gson.annotations.SerializedName
import com.seldefen.sdk.core.models.ApplicantData
import com.seldefen.sdk.data.models.networking.JalvoliaResultMeta
import java.io.Serializable

/**
 * Gson reads the "livenessCheck" key into jalvoliaResultMeta, so renaming the property keeps the
 * JSON name. Java serialization of this class requires every nested type, including the step, to
 * be Serializable too.
 */
data class WorkflowResponse(
    @SerializedName("applicant") val applicant: ApplicantData,
    @SerializedName("createdAt") val createdAt: String,
    @SerializedName("completedAt") val completedAt: String,
    @SerializedName("customerReference") val customerReference: String,
    @SerializedName("expired") val expired: Boolean,
    @SerializedName("id") val id: Long,
    @SerializedName("isLive") val isLive: Boolean,
    @SerializedName("status") val status: String,
    @SerializedName("stepsCount") val stepsCount: Int,
    @SerializedName("step") val step: WorkflowStep?,
    @SerializedName("updatedAt") val updatedAt: String,
    @SerializedName("verificationStatus") val verificationStatus: WorkflowVerificationStatus,
    @SerializedName("requestCompleted") val requestCompleted: Boolean,
    @SerializedName("workflowMetadata") val workflowMetadata: WorkflowMetadata,
    @SerializedName("livenessCheck") val jalvoliaResultMeta: JalvoliaResultMeta? = null
): Serializable
