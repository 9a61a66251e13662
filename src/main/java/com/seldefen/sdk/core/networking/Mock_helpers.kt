/*
 * Builds fixed networking responses in place of server calls. A client id is looked up in
 * clientIdTokens to fill the token of an initialization response. Workflow responses take their
 * customer reference from the request body and their id from a ClientSession. A MockWorkflowType
 * decides the status, whether a step is attached and whether the request counts as completed.
 */
package com.seldefen.sdk.core.networking

import android.content.Context

import com.seldefen.sdk.core.ClientSession
import com.seldefen.sdk.core.models.ApplicantData
import com.seldefen.sdk.core.util.DateUtil
import com.seldefen.sdk.data.models.WorkflowMetadata
import com.seldefen.sdk.data.models.WorkflowResponse
import com.seldefen.sdk.data.models.WorkflowStep
import com.seldefen.sdk.data.models.WorkflowVerificationRequestBody
import com.seldefen.sdk.data.models.WorkflowVerificationStatus
import com.seldefen.sdk.data.models.networking.JalvoliaCredentials
import com.seldefen.sdk.data.models.networking.InitializeResponse
import com.seldefen.sdk.data.models.networking.SdkSettings
import com.seldefen.sdk.data.models.networking.Token

/**
 * Only makeMockInitResponse reads this map; any client id not listed gets an empty access token
 * rather than an error.
 */
internal val clientIdTokens: Map<String, String> = mapOf(
    "YOUR_CLIENT_ID" to "YOUR_MOCK_ACCESS_TOKEN"
)
internal val oldToken: String = "YOUR_OLD_TOKEN"
internal val expiredToken: String = "YOUR_EXPIRED_TOKEN"

/**
 * Only the access token depends on clientId; the settings, credentials, environment, expiresIn and
 * tokenType are the same for every call.
 */
internal fun makeMockInitResponse(clientId: String): InitializeResponse =
    InitializeResponse(
        sdkSettings = SdkSettings(countryCode = "NG"),
        token = Token(
            accessToken = clientIdTokens[clientId] ?: "",
            expiresIn = 18000,
            tokenType = "Bearer"
        ),
        jalvoliaCredentials = JalvoliaCredentials(
            deviceKeyIdentifier = "YOUR_JALVOLIA_DEVICE_KEY",
            publicFaceScanEncryptionKey = "YOUR_JALVOLIA_PUBLIC_KEY"
        ),
        environment = InitializeResponse.Environment(
            appEnvironment = "development",
            credentialsEnvironment = "live",
            allowedWhiteLabel = true
        )
    )

/**
 * The default type WORKFLOW_COMPLETE means callers that omit mockType get a finished workflow with
 * no step; verificationStatus reads "success" whatever status becomes.
 */
internal fun makeMockWorkflowResponse(
    context: Context,
    body: WorkflowVerificationRequestBody,
    mockType: MockWorkflowType = MockWorkflowType.WORKFLOW_COMPLETE
): WorkflowResponse {
    // A new ClientSession is built from the context on every call, and its flowRequestId becomes
    // the response id.
    val clientSession = ClientSession(context = context)
    // For example, SUCCESSFUL_STEP gives status "Success" while this stays false, so the response
    // still gets a step and requestCompleted false.
    val isWorkflowComplete = mockType == MockWorkflowType.WORKFLOW_COMPLETE
    // Only SUCCESSFUL_STEP and WORKFLOW_COMPLETE give status "Success"; every other mock type
    // gives "Failed".
    val isSuccessfulOrWorkflowComplete =
        if (mockType == MockWorkflowType.SUCCESSFUL_STEP || isWorkflowComplete) 1 else 0

    // A completed workflow carries no step and requestCompleted true; any other type gets a fresh
    // step from makeMockWorkflowStep.
    return WorkflowResponse(
        applicant = ApplicantData(),
        createdAt = DateUtil.toIsoUtc(),
        completedAt = DateUtil.toIsoDateTime(),
        customerReference = body.customerReference,
        expired = false,
        id = clientSession.flowRequestId,
        isLive = false,
        status = if (isSuccessfulOrWorkflowComplete == 1) "Success" else "Failed",
        stepsCount = 4,
        step = if (isWorkflowComplete) null else makeMockWorkflowStep(),
        updatedAt = DateUtil.toIsoDateTime(),
        verificationStatus = WorkflowVerificationStatus(
            state = "",
            status = "success",
            subStatus = "success"
        ),
        requestCompleted = isWorkflowComplete,
        workflowMetadata = WorkflowMetadata(
            id = 12,
            name = "Mock Workflow",
            countryCode = "GHA"
        )
    )
}

/**
 * createdAt and updatedAt come from two separate toIsoUtc calls, so the two timestamps may differ.
 */
internal fun makeMockWorkflowStep() = WorkflowStep(
    createdAt = DateUtil.toIsoUtc(),
    name = "Mock Workflow Step",
    serviceCode = "",
    stepNumber = 2,
    submitted = true,
    updatedAt = DateUtil.toIsoUtc(),
)
