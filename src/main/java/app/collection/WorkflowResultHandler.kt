/*
 * Routes each workflow submit result to the product fields fragment for a given step. Loading
 * toggles the progress view. Success re-enables submit and hides progress, then does one of three
 * things: it shows a toast for a null response, or it hands a response whose status is "failed"
 * (compared lowercased, so any letter case) to the fragment's failure handler, or it builds a
 * step-done action. Failure shows the exception message when there is one, cancels both scan
 * callbacks, restores the submit button and progress, and passes the exception on to the submit
 * error handler.
 */
package app.collection

import com.seldefen.sdk.core.networking.Result
import com.seldefen.sdk.data.models.WorkflowResponse
import com.seldefen.sdk.modules.collection.ProductFieldsFragment
import com.seldefen.sdk.modules.collection.WorkflowStepDoneAction

class WorkflowResultHandler(
    private val fragment: ProductFieldsFragment,
    private val step: Int
) : (Result<WorkflowResponse?>) -> Unit {

    override fun invoke(result: Result<WorkflowResponse?>) {
        when(result){
            is Result.Loading -> {
                fragment.setProgressVisible(result.isLoading)
            }

            is Result.Success -> {
                fragment.enableSubmitButton()
                fragment.setProgressVisible(false)

                val response = result.data

                // Stored before any check, so a null or failed response still replaces whatever
                // was pending before.
                fragment.pendingWorkflowResponse = response

                if (response == null){
                    fragment.showToast("Null response data")
                } else if (response.status.lowercase() == "failed"){
                    fragment.handleFailedWorkflowVerification(response)
                } else {
                    val action = WorkflowStepDoneAction(fragment, response, step)

                    // Vendor-dependent flows hand the step-done action to the JalvoLia handler to
                    // run later. Other flows run it at once.
                    if (fragment.isVendorDependent()) {
                        fragment.handleJalvoliaOnSubmitSuccess(
                            response.jalvoliaResultMeta,
                            response.verificationStatus.status,
                            action
                        )
                    }else{
                        action()
                    }
                }
            }

            is Result.Failure -> {

                // A null exception message shows nothing here, but the error is still handed on
                // below.
                result.exception.message?.let{ fragment.showFailureMessage(it) }

                fragment.jalvoliaObjects?.faceScanResultCallback?.cancel()
                fragment.jalvoliaObjects?.idScanResultCallback?.cancel()

                fragment.enableSubmitButton()

                fragment.setProgressVisible(false)

                fragment.handleSubmitError(result.exception)
            }
        }
    }

}
