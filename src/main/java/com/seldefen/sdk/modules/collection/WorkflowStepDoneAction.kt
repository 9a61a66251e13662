/*
 * Finishes a workflow step: passes the response to the activity's workflow starter if there is
 * one, then toasts "Step N - <product> done"; the toast shows even without a starter.
 */
package com.seldefen.sdk.modules.collection

import com.seldefen.sdk.core.util.showToast
import com.seldefen.sdk.data.models.WorkflowResponse

class WorkflowStepDoneAction(private val f: ProductFieldsFragment, private val response: WorkflowResponse, private val step: Int) : ()->Unit {
    override fun invoke() {
        f.seldeFenActivity.workflowStarter?.processWorkflowResponse(response, true, true)
        showToast(f.seldeFenActivity, "Step $step - ${f.props.subjectProduct.displayName} done", 1)
    }
}
