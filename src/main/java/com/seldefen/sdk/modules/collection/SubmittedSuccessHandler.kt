/*
 * Status-dialog callback that ignores the dialog state and exits the fields screen with success.
 * Its message is the product display name with "verification" removed case-insensitively, followed
 * by " Verification Submitted", and it carries the result and product code.
 */
package com.seldefen.sdk.modules.collection

import com.seldefen.sdk.core.models.ResultData
import com.seldefen.sdk.core.models.SuccessResult
import com.seldefen.sdk.data.models.networking.VerificationResult
import com.seldefen.sdk.ui.dialog.StatusDialog

class SubmittedSuccessHandler(val f: ProductFieldsFragment, val result: VerificationResult) : (StatusDialog.State) -> Unit {
    override fun invoke(state: StatusDialog.State) {
        val msg = "${f.props.subjectProduct.displayName.replace("verification", "", true)} Verification Submitted"
        f.exitWithSuccess(SuccessResult(msg, ResultData(verification = result, productCode = f.productCode)))
    }
}
