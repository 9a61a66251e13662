/*
 * Dialog callback that ends the flow by passing its stored message to the activity's
 * exitWithError, ignoring the dialog state it receives.
 */
package statement.callbacks

import com.seldefen.sdk.core.models.ErrorResult
import com.seldefen.sdk.modules.statement.LoginStepOne
import com.seldefen.sdk.ui.dialog.StatusDialog

class StepOneErrorExit(
    private val loginStep: LoginStepOne,
    private val message: String
) : (StatusDialog.State) -> Unit {
    override fun invoke(state: StatusDialog.State) {
        loginStep.seldeFenActivity.exitWithError(ErrorResult(message))
    }
}
