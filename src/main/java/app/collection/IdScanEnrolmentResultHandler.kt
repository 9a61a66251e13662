/*
 * Turns each enrolment task update into UI changes on the product fields fragment. Loading updates
 * show or hide a progress status. A failure re-enables submit, cancels both scan callbacks and
 * shows a toast or dialog. A success either reports an OCR failure or builds a verification result
 * for the submitted-success handler. The class is itself a function of TaskResult, so it can be
 * passed wherever such a callback is expected; it keeps no state besides the fragment, and any
 * other result subtype is ignored.
 */
package app.collection

import com.seldefen.sdk.core.logging.Logg
import com.seldefen.sdk.data.models.networking.EnrolResponseData
import com.seldefen.sdk.data.models.networking.VerifResponseStatusObj
import com.seldefen.sdk.data.models.networking.VerificationResult
import com.seldefen.sdk.modules.collection.ProductFieldsFragment
import com.seldefen.sdk.modules.collection.SubmittedSuccessHandler
import com.seldefen.sdk.ui.TaskResult
import com.seldefen.sdk.ui.dialog.StatusDialog

class IdScanEnrolmentResultHandler(
    private val fragment: ProductFieldsFragment
) : (TaskResult<*>) -> Unit {

    override fun invoke(result: TaskResult<*>) {
        if(result is TaskResult.Success) {

            // A payload that is not EnrolResponseData, or has no meta or jalvolia, makes this true
            // and takes the success branch.
            val isJalvoliaSuccessful = (result.data as? EnrolResponseData?)?.meta?.jalvolia?.success != false

            // Only an explicit JalvoLia failure is treated as an OCR failure
            if (!isJalvoliaSuccessful){

                // This branch needs an EnrolResponseData with meta.jalvolia.success == false, so
                // the cast and the non-null access both hold.
                val canRetryOcr = (result.data as EnrolResponseData).meta!!.jalvolia!!.canRetryOcr

                // A retryable OCR failure cancels only the ID scan callback and shows a failure
                // message; otherwise an error status is shown whose action exits.
                if (canRetryOcr) {
                    fragment.jalvoliaObjects?.idScanResultCallback?.cancel()
                    fragment.showFailureMessage("ocr failed, try again")
                }else{
                    fragment.showErrorStatusMessage(
                        message = "OCR failed, exit",
                        action = ExitOnOcrFailure(fragment)
                    )
                }

            }else{

                // Every field uses a safe cast, so a payload that is not EnrolResponseData gives
                // id 0 and a null applicant and reference, and a missing status turns into the
                // text "null" through Kotlin's nullable toString.
                val verificationResult = VerificationResult(
                    id = (result.data as? EnrolResponseData?)?.id ?: 0,
                    applicant = (result.data as? EnrolResponseData?)?.applicant,
                    customerReference = (result.data as? EnrolResponseData?)?.customerReference,
                    status = VerifResponseStatusObj(
                        (result.data as? EnrolResponseData?)?.status?.status.toString(),
                        (result.data as? EnrolResponseData?)?.status?.state.toString()
                    )
                )

                fragment.jalvoliaObjects?.idScanResultCallback?.cancel()

                fragment.showSuccessStatusMessage(
                    message = "Liveness OCR successful",
                    SubmittedSuccessHandler(
                        f = fragment,
                        result = verificationResult
                    )
                )
            }

        } else if(result is TaskResult.Fail) {
            // Submit is re-enabled so the user can retry. Both the face-scan and the ID-scan
            // callbacks are cancelled here.
            fragment.enableSubmitButton()
            // The null check below only picks which debug line is logged; both cancel calls after
            // it are null-safe either way.
            Logg.blockDebug("===> ENROLMENT FAILED: ${result.errorMsg.message}")
            if (fragment.jalvoliaObjects?.faceScanResultCallback != null) {
                Logg.blockDebug("===> CANCELLING JALVOLIA SESSION")
            } else {
                Logg.blockDebug("===> WARNING - faceScanResultCallback is null")
            }
            fragment.jalvoliaObjects?.faceScanResultCallback?.cancel()
            fragment.jalvoliaObjects?.idScanResultCallback?.cancel()
            // Toast-style errors appear as a toast, all others as an error dialog built from the
            // same user message.
            if(result.errorMsg.isToastBehaviour()) {
                fragment.showToast(result.errorMsg.userMessage)
            } else {
                fragment.displayErrorDialog(result.errorMsg.userMessage, false)
            }
        } else if(result is TaskResult.Loading) {
            // With isLoading false the dialog is hidden through StatusDialog itself rather than
            // through the fragment.
            if (result.isLoading) fragment.showProgressStatusMessage(
                message = "Processing, Please wait"
            ) else StatusDialog.hide()
        }
    }

}
