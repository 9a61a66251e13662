/*
 * Handles the result of opening a connect session for the first login step. Loading toggles the
 * step's indicator. Success builds the bank login view from the payload's ui and keeps the payload
 * on the step. Failure shows a toast and then navigates back one second later on the main thread.
 */
package statement.callbacks

import android.os.Handler
import android.os.Looper
import com.seldefen.sdk.data.models.ConnectSessionResponsePayload
import com.seldefen.sdk.modules.statement.LoginStepOne
import com.seldefen.sdk.ui.TaskResult

class ConnectSessionHandler(private val loginStep: LoginStepOne) :
    (TaskResult<ConnectSessionResponsePayload>) -> Unit {
    override fun invoke(result: TaskResult<ConnectSessionResponsePayload>) {
        onSessionResult(result)
    }

    private fun onSessionResult(result: TaskResult<ConnectSessionResponsePayload>) {
        when (result) {
            is TaskResult.Loading -> loginStep.displayLoading(result.isLoading)
            is TaskResult.Success -> {
                loginStep.bankLoginView(result.data?.ui)
                // Stored after the view is built from the same payload; a null payload reaches
                // both calls unchanged.
                loginStep.sessionResponse = result.data
            }

            is TaskResult.Fail -> {
                loginStep.showToast(result.errorMsg.message, 1)
                // Leave the screen shortly after the error toast
                Handler(Looper.getMainLooper()).postDelayed({
                    navigateBack(loginStep)
                }, 1000)
            }
        }
    }

    companion object {
        private fun navigateBack(loginStep: LoginStepOne) {
            // Both safe calls make this do nothing if the fragment has no activity by the time the
            // delayed post runs.
            loginStep.activity?.onBackPressedDispatcher?.onBackPressed()
        }
    }
}
