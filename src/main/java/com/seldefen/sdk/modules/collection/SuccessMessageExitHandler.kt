/*
 * Status-dialog callback that ignores the state and exits the fields screen with success, using
 * its stored message (EnrolSubmitHandler passes the one it displayed), the verification result and
 * the product code.
 */
package com.seldefen.sdk.modules.collection

import com.seldefen.sdk.core.models.ResultData
import com.seldefen.sdk.core.models.SuccessResult
import com.seldefen.sdk.data.models.networking.VerificationResult
import com.seldefen.sdk.ui.dialog.StatusDialog

class SuccessMessageExitHandler(private val f: ProductFieldsFragment, private val message: String, private val result: VerificationResult) : (StatusDialog.State) -> Unit {
    override fun invoke(state: StatusDialog.State) {
        f.exitWithSuccess(SuccessResult(message, ResultData(verification = result, productCode = f.productCode)))
    }
}
