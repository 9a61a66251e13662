/*
 * Immutable value grouping an applicant, customer reference, device and session details and one
 * workflow step.
 */
package com.seldefen.sdk.data.models

import com.seldefen.sdk.core.models.ApplicantData

/**
 * workflowId and verificationId default to 0L and xUserAgent to null; every other field must be
 * passed explicitly.
 */
data class WorkflowVerificationRequestBody(
    val applicant: ApplicantData?,
    val customerReference: String,
    val workflowId: Long = 0L,
    val verificationId: Long = 0L,
    val deviceFingerprint: String,
    val sessionStartedAt: String,
    val step: WorkflowStepForSubmit,
    val source: String,
    val sdkVersion: String,
    val xUserAgent: String? = null
)
