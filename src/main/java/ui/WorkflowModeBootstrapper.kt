package ui

import android.os.Bundle
import com.seldefen.sdk.core.util.addFragmentPage
import com.seldefen.sdk.modules.workflow.ui.ProductChoiceFragment
import com.seldefen.sdk.modules.workflow.ui.WorkflowApplicantDataFragment
import com.seldefen.sdk.ui.SeldeFenActivity

/**
 * Workflow mode's first screen, as the bottom page: the applicant data form when the session
 * start decided to show it, else the product choice.
 */
class WorkflowModeBootstrapper(private val activity: SeldeFenActivity) : () -> Unit {
    override fun invoke() {
        val fragment = if (activity.showApplicantDataForm) WorkflowApplicantDataFragment() else ProductChoiceFragment()
        fragment.arguments = Bundle()
        activity.addFragmentPage(fragment, addToBackStack = false, workflowMode = true)
    }
}
