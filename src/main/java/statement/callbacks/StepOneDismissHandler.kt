/*
 * Dialog-dismiss callback that re-enables the step-one button, whatever dialog state it receives.
 */
package statement.callbacks

import com.seldefen.sdk.modules.statement.LoginStepOne
import com.seldefen.sdk.ui.dialog.StatusDialog

class StepOneDismissHandler(
    private val loginStep: LoginStepOne,
) : (StatusDialog.State) -> Unit {
    override fun invoke(state: StatusDialog.State) {
        loginStep.setBtnEnabled(true)
    }
}
