/*
 * Reacts to each state of the step-one login request. Loading disables the button and shows a
 * loading dialog; failure shows a failure dialog whose main button exits the flow through
 * StepOneErrorExit. On success the response code picks the next step: an accounts screen, a
 * security-question screen, a resubmit, or handing the result map to the activity. Payloads arrive
 * untyped, so each branch turns them into a model by writing them to JSON and reading them back
 * with Gson.
 */
package statement.callbacks

import com.google.gson.Gson
import com.seldefen.sdk.core.logging.Logg
import com.seldefen.sdk.core.util.toHashMap
import com.seldefen.sdk.data.models.AccountDetails
import com.seldefen.sdk.data.models.ConnectLoginResponsePayload
import com.seldefen.sdk.data.models.LoginState
import com.seldefen.sdk.data.models.SecurityQuestionResponse
import com.seldefen.sdk.modules.statement.LoginStepOne
import com.seldefen.sdk.ui.TaskResult
import com.seldefen.sdk.ui.dialog.StatusDialog

class StepOneLoginHandler(
    private val loginStep: LoginStepOne,
) : (TaskResult<ConnectLoginResponsePayload>) -> Unit {
    override fun invoke(result: TaskResult<ConnectLoginResponsePayload>) {
        when (result) {
            is TaskResult.Loading -> {
                // The button follows the loading flag; StepOneDismissHandler is the callback that
                // turns it back on.
                loginStep.setBtnEnabled(!result.isLoading)
                StatusDialog.show(
                    msg = "Wait... while we confirm you account",
                    state = StatusDialog.State.LOADING,
                    fragmentManager = loginStep.requireActivity().supportFragmentManager
                )
            }

            is TaskResult.Success -> {
                loginStep.hideProgressDialog()

                // Only 101, 102, 0 and 99 are handled; any other code, or null data, leaves the
                // screen as it is after the progress dialog is hidden.
                when (result.data?.responseCode) {
                    101 -> {
                        val payload = result.data?.data
                        if (payload != null) {
                            val accountDetails: List<AccountDetails> =
                                try {
                                    // Round trip from the untyped payload to JSON and back into
                                    // the typed array, so any shape Gson can serialize can be
                                    // mapped.
                                    Gson().fromJson(
                                        Gson().toJson(payload),
                                        Array<AccountDetails>::class.java
                                    ).toList()
                                } catch (e: Exception) {
                                    // A payload that does not fit still opens the accounts screen,
                                    // just with no accounts.
                                    emptyList()
                                }
                            loginStep.openExtraStatementScreen(
                                LoginState.Accounts(101, accountDetails)
                            )
                        }
                    }

                    102 -> {
                        val payload = result.data?.data
                        // With null data this branch does nothing, so the user stays on the
                        // current screen.
                        if (payload != null) {
                            val securityQuestionResponse =
                                try {
                                    Gson().fromJson(
                                        Gson().toJson(payload),
                                        SecurityQuestionResponse::class.java
                                    )
                                } catch (exception: Exception) {
                                    Logg.debug("GsonSerializationErr: ${exception.message}")
                                    // Falls back to a default-constructed response, so the
                                    // question screen still opens after a mapping error.
                                    SecurityQuestionResponse()
                                }
                            loginStep.openExtraStatementScreen(
                                LoginState.SecurityQuestion(
                                    102,
                                    securityQuestionResponse
                                )
                            )
                        }
                    }

                    0 -> {
                        // Code 0 sends the submission again rather than moving on.
                        loginStep.retrySubmit()
                    }

                    99 -> {
                        // Completion is reported only when toHashMap gives a non-null map;
                        // otherwise nothing happens.
                        Gson().toHashMap(result.data?.data)?.let {
                            loginStep.seldeFenActivity.onStatementVerificationComplete(it)
                        }
                    }
                }
            }

            is TaskResult.Fail -> {
                val message = result.errorMsg.message
                StatusDialog.show(
                    message,
                    state = StatusDialog.State.FAILURE,
                    fragmentManager = loginStep.requireActivity().supportFragmentManager,
                    onMainButtonClickFn = StepOneErrorExit(loginStep, message)
                )
            }
        }
    }
}
