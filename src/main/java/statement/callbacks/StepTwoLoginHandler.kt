/*
 * Reacts to each state of the step-two login request. Loading shows a loading dialog without
 * touching the button; failure shows a failure dialog whose main button exits through
 * StepTwoErrorExit. On success, status 400 resubmits, response code 101 records and shows the
 * account choices, and every other response is handed to the activity as a map.
 */
package statement.callbacks

import com.google.gson.Gson
import com.seldefen.sdk.core.util.toHashMap
import com.seldefen.sdk.data.models.AccountDetails
import com.seldefen.sdk.data.models.ConnectLoginResponsePayload
import com.seldefen.sdk.data.models.LoginState
import com.seldefen.sdk.modules.statement.LoginStepTwo
import com.seldefen.sdk.ui.TaskResult
import com.seldefen.sdk.ui.dialog.StatusDialog

class StepTwoLoginHandler(
    private val loginStep: LoginStepTwo,
) : (TaskResult<ConnectLoginResponsePayload>) -> Unit {

    override fun invoke(result: TaskResult<ConnectLoginResponsePayload>) {
        when (result) {
            is TaskResult.Loading -> {
                StatusDialog.show(
                    msg = "Wait... while we confirm you account",
                    state = StatusDialog.State.LOADING,
                    fragmentManager = loginStep.requireActivity().supportFragmentManager
                )
            }

            is TaskResult.Success -> {
                when {
                    // Status is checked first, so a 400 reply resubmits even if its response code
                    // is 101.
                    result.data?.status == 400 -> {
                        loginStep.retrySubmit()
                    }

                    result.data?.responseCode == 101 -> {
                        val payload = result.data?.data
                        // Unlike step one, a null payload still goes on, with an empty account
                        // list.
                        val accountDetails: List<AccountDetails> = if (payload != null) {
                            try {
                                Gson().fromJson(
                                    Gson().toJson(payload),
                                    Array<AccountDetails>::class.java
                                ).toList()
                            } catch (e: Exception) {
                                emptyList()
                            }
                        } else {
                            emptyList()
                        }

                        // The state is set before the options are shown, so the step holds the
                        // same list it displays.
                        loginStep.loginState =
                            LoginState.Accounts(101, accountDetails)
                        loginStep.showAccountOptions(accountDetails)
                        // The loading dialog is closed only on this branch; the other success
                        // branches leave it to what follows.
                        StatusDialog.hide()
                    }

                    else -> {
                        // Every other code lands here, including null data, in which case
                        // completion is reported only if toHashMap returns a map.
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
                    onMainButtonClickFn = StepTwoErrorExit(loginStep, message)
                )
            }
        }
    }
}
