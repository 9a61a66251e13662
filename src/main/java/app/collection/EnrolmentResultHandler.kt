/*
 * Reacts to each state of the enrolment request for a ProductFieldsFragment and moves the
 * face-scan session along with it. On success it copies the returned id and external reference
 * onto jalvoliaObjects and hands the scan result blob to faceScanResultCallback. On failure it
 * re-enables submit, cancels the session and reports the error. While loading it toggles the
 * progress indicator.
 */
package app.collection

import com.seldefen.sdk.core.logging.Logg
import com.seldefen.sdk.core.util._debug
import com.seldefen.sdk.data.models.networking.EnrolResponseData
import com.seldefen.sdk.modules.collection.EnrolSubmitHandler
import com.seldefen.sdk.modules.collection.ProductFieldsFragment
import com.seldefen.sdk.ui.PROD_CODE_OCR
import com.seldefen.sdk.ui.TaskResult

/**
 * Handles each state of the enrolment task and uses it to drive the JalvoLia session.
 */
public class EnrolmentResultHandler : Function1<TaskResult<*>, Unit> {
    public final var fragment: ProductFieldsFragment

    public constructor(fragment: ProductFieldsFragment) {
        this.fragment = fragment
    }

    public override operator fun invoke(it: TaskResult<*>) {
        when (it) {
            is TaskResult.Success -> {
                Logg.blockDebug("===> ENROLMENT SUCCESS.")

                // The cast allows null data, and every read below uses safe calls, so a null
                // result sets logId and externalDatabaseRefID to null. Non-null data of another
                // type throws ClassCastException here.
                val result = it.data as EnrolResponseData?
                fragment.jalvoliaObjects?.logId = result?.id
                fragment.jalvoliaObjects?.externalDatabaseRefID = result?.meta?.jalvolia?.externalDatabaseRefID

                val scanResultBlob = result?.meta?.jalvolia?.scanResultBlob
                // Without a blob the session cannot advance, so it is cancelled and the handler
                // returns before any submit step runs.
                if (scanResultBlob == null) {
                    _debug {
                        fragment.showToast("scanResultBlob not found")
                    }
                    fragment.jalvoliaObjects?.faceScanResultCallback?.cancel()
                    return
                }

                // Reaching here means result and its meta were non-null, since the blob was read
                // through them, so result!! below cannot throw.
                fragment.jalvoliaObjects?.faceScanResultCallback?.proceedToNextStep(scanResultBlob)
                // A face-only product ends with its success; one with an ID step (liveness_ocr) goes on to that step.
                if (!fragment.productCode.contains(PROD_CODE_OCR, ignoreCase = true)) EnrolSubmitHandler(result!!, fragment)()
            }
            is TaskResult.Fail -> {
                // Runs first, so the button is usable again whichever way the error is reported
                // below.
                fragment.enableSubmitButton()
                Logg.blockDebug("===> ENROLMENT FAILED: ${it.errorMsg.message}")

                // Cancel the session if possible.
                if (fragment.jalvoliaObjects?.faceScanResultCallback != null) {
                    Logg.blockDebug("===> CANCELLING JALVOLIA SESSION")
                } else {
                    Logg.blockDebug("===> WARNING - faceScanResultCallback is null")
                }
                // The safe calls make this a no-op when jalvoliaObjects or the callback is null.
                // The logs above only record which of the two cases applied.
                fragment.jalvoliaObjects?.faceScanResultCallback?.cancel()

                if (it.errorMsg.isToastBehaviour()) {
                    fragment.showToast(it.errorMsg.userMessage)
                } else {
                    fragment.displayErrorDialog(it.errorMsg.userMessage, false)
                }
            }
            is TaskResult.Loading -> {
                // The same branch both shows and hides progress, following isLoading.
                fragment.setProgressVisible(it.isLoading)
            }
        }
    }
}
