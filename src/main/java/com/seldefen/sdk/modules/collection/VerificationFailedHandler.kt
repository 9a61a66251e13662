/*
 * Status-dialog callback for a failed workflow verification. It ignores the dialog state and ends
 * the activity with E_VERIFICATION_FAILED, attaching the customer reference, the workflow metadata
 * id, a VerificationResult and the product code.
 */
package com.seldefen.sdk.modules.collection

import com.seldefen.sdk.core.models.ErrorCode
import com.seldefen.sdk.core.models.ErrorResult
import com.seldefen.sdk.core.models.ResultData
import com.seldefen.sdk.data.models.WorkflowResponse
import com.seldefen.sdk.data.models.networking.VerifResponseStatusObj
import com.seldefen.sdk.data.models.networking.VerificationResult
import com.seldefen.sdk.ui.dialog.StatusDialog

class VerificationFailedHandler(private val f: ProductFieldsFragment, private val response: WorkflowResponse) : (StatusDialog.State) -> Unit {
    override fun invoke(state: StatusDialog.State) {
        // The response has a single status string, so it fills both the status and the state of
        // the result.
        val errorResult = ErrorResult("${f.props.subjectProduct.displayName} verification failed", ErrorCode.E_VERIFICATION_FAILED, ResultData(response.customerReference, response.workflowMetadata.id, VerificationResult(response.id, response.customerReference, response.applicant, VerifResponseStatusObj(response.status, response.status)), f.productCode))
        f.seldeFenActivity.exitWithError(errorResult)
    }
}
