package com.seldefen.sdk.core.networking

/** The kind of workflow reply [makeMockWorkflowResponse] makes. */
enum class MockWorkflowType {
    SUCCESSFUL_STEP,
    FAILED_STEP,
    WORKFLOW_COMPLETE,
}
