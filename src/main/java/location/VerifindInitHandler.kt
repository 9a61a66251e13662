/*
 * Reacts to each state of the verification start request on the location-confirmation screen.
 * Failures show a toast or an error dialog, loading shows or hides a shared loader, and success
 * logs the returned id and hands the response back to the fragment.
 */
package location

import android.widget.Toast
import com.seldefen.sdk.core.util.showToast
import com.seldefen.sdk.core.networking.Result
import com.seldefen.sdk.data.models.verifind.VerifindResponse
import com.seldefen.sdk.modules.verifind.ui.location.ConfirmLocationFragment
import com.seldefen.sdk.ui.verifindLogcat
import com.seldefen.sdk.ui.dialog.ErrorDialog
import com.seldefen.sdk.ui.dialog.LoaderDialog

// region handle verifind requests
internal class VerifindInitHandler(private val fragment: ConfirmLocationFragment) : Function1<Result<*>, Unit> {
    override fun invoke(result: Result<*>) {
        when (result) {
            is Result.Failure -> {
                // The confirm button is re-enabled on failure and on success, but not while
                // loading.
                fragment.enableYesButton()
                val errMsg = result.exception.localizedMessage ?: ""
                // Server errors get a long toast, and any other error gets a dialog with an OK
                // button; a missing message becomes an empty string.
                if (result.exception.serverError) {
                    fragment.seldeFenActivity.showToast(errMsg, Toast.LENGTH_LONG)
                } else {
                    val dialog = ErrorDialog.Builder()
                        .body(errMsg)
                        .acceptButtonText("OK")
                        .fragmentManager(fragment.childFragmentManager)
                        .build()
                    dialog.show()
                }
            }
            is Result.Loading -> {
                if (result.isLoading) {
                    LoaderDialog.show("Please wait", fragment.childFragmentManager)
                } else {
                    LoaderDialog.hide()
                }
            }
            is Result.Success<*> -> {
                fragment.enableYesButton()
                // A null data payload is ignored silently, so onVerifindInitSuccess runs only for
                // a non-null response.
                val success = result.data as VerifindResponse?
                success?.let {
                    verifindLogcat.logger()
                        .scope("ConfirmLocationFragment:verifind-start")
                        .debug("verifind id: ${it.id}")
                    fragment.onVerifindInitSuccess(it)
                }
            }
        }
    }
}
// endregion
