package com.seldefen.sdk.modules.workflow

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import com.seldefen.sdk.core.ClientSession
import com.seldefen.sdk.core.models.ResultData
import com.seldefen.sdk.core.models.SuccessResult
import com.seldefen.sdk.core.networking.Result
import com.seldefen.sdk.core.networking.SeldeFenRepo
import com.seldefen.sdk.core.util.addFragmentPage
import com.seldefen.sdk.data.models.CreateFlowRequestBody
import com.seldefen.sdk.data.models.WorkflowResponse
import com.seldefen.sdk.data.models.networking.VerifResponseStatusObj
import com.seldefen.sdk.data.models.networking.VerificationResult
import com.seldefen.sdk.modules.workflow.ui.ProductChoiceFragment
import com.seldefen.sdk.ui.EXTRA_KEY_WORKFLOW_STEP
import com.seldefen.sdk.ui.EXTRA_KEY_WORKFLOW_STEPS_COUNT
import com.seldefen.sdk.ui.SeldeFenActivity
import com.seldefen.sdk.ui.dialog.LoaderDialog

/**
 * Runs the launch's workflow: creates its flow request, then opens each step the service hands
 * back (product choice, then the chosen product's fields) until the workflow completes.
 */
class WorkflowStarter(private val activity: SeldeFenActivity) {

    fun start() {
        val params = activity.seldeFenParams
        val body = CreateFlowRequestBody(params.workflowId ?: 0L, params.customerReference, params.inputData.applicant)
        SeldeFenRepo(activity).createWorkflowRequest(body) { result ->
            when (result) {
                is Result.Loading ->
                    if (result.isLoading) LoaderDialog.show("Starting...", activity.supportFragmentManager) else LoaderDialog.hide()
                is Result.Success -> (result.data as WorkflowResponse?)?.let { processWorkflowResponse(it, false, true) }
                    ?: activity.exitWithError("Workflow could not be started")
                is Result.Failure -> activity.exitWithError(result.exception.message ?: "Workflow could not be started")
            }
        }
    }

    /**
     * Opens the response's next step, or returns the completed workflow to the caller.
     * [clearPages] takes the submitted step's pages away first.
     */
    fun processWorkflowResponse(response: WorkflowResponse, addToBackStack: Boolean, clearPages: Boolean) {
        ClientSession(activity).flowRequestId = response.id
        val step = response.step
        if (response.requestCompleted || step == null) {
            val status = VerifResponseStatusObj(response.verificationStatus.status, response.verificationStatus.state)
            val verification = VerificationResult(response.id, response.customerReference, response.applicant, status)
            activity.exitWithSuccess(SuccessResult(
                "Workflow completed",
                ResultData(response.customerReference, response.workflowMetadata.id, verification, activity.productCode ?: "")
            ))
            return
        }
        if (clearPages) {
            val fm = activity.supportFragmentManager
            fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            val pages = fm.fragments.filter { it.id == activity.binding.seldeFenFragmentContainer.id }
            fm.beginTransaction().apply { pages.forEach { remove(it) } }.commitNow()
        }
        val fragment = ProductChoiceFragment().apply {
            arguments = Bundle().apply {
                putSerializable(EXTRA_KEY_WORKFLOW_STEP, step)
                putInt(EXTRA_KEY_WORKFLOW_STEPS_COUNT, response.stepsCount)
            }
        }
        activity.addFragmentPage(fragment, addToBackStack, true)
    }
}
