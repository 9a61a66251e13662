package com.seldefen.sdk.modules.workflow

import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import com.seldefen.sdk.R
import com.seldefen.sdk.data.models.WorkflowStep
import com.seldefen.sdk.modules.collection.ProductFieldsFragment
import com.seldefen.sdk.modules.workflow.ui.ProductChoiceFragment
import com.seldefen.sdk.modules.workflow.ui.WorkflowApplicantDataFragment
import com.seldefen.sdk.ui.EXTRA_KEY_WORKFLOW_STEP
import com.seldefen.sdk.ui.SdkRun
import com.seldefen.sdk.vendor.scanBehindTheKeyCheck
import com.seldefen.sdk.views.v2.BaseTextInputFieldView
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.VerificationService
import testutil.runMainUntil

/** A workflow from the app's start (MainActivity → plugin launch → SDK activity) against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class WorkflowTest {
    private val server = VerificationService().use().apply {
        service.clients["client-wf"] = service.clients["client-demo"]!!.copy(applicantDataRequired = true,
            products = mapOf("nin" to listOf("idNumber"), "bvn" to listOf("idNumber"), "liveness" to listOf()),
            workflows = mapOf(7L to listOf("nin", "bvn"), 8L to listOf("liveness", "nin")))
    }

    @After
    fun stop() = server.close()

    private fun View.click() = findViewById<View>(R.id.continueBtn)!!.performClick()

    private inline fun <reified T> SdkRun.page(crossinline ok: (T) -> Boolean = { true }): T {
        val find = { sdk.supportFragmentManager.fragments.filterIsInstance<T>().firstOrNull { ok(it) } }
        runMainUntil { find() != null }
        return find()!!
    }

    private fun SdkRun.stepNumber() = page<ProductChoiceFragment> { it.arguments?.containsKey(EXTRA_KEY_WORKFLOW_STEP) == true }
        .let { (it.requireArguments().getSerializable(EXTRA_KEY_WORKFLOW_STEP) as WorkflowStep).stepNumber }

    /** Chooses [product] on the open step: its fields page. */
    private fun SdkRun.choose(number: Int, product: String): ProductFieldsFragment {
        runMainUntil { stepNumber() == number }
        val choice = page<ProductChoiceFragment> { it.arguments?.containsKey(EXTRA_KEY_WORKFLOW_STEP) == true }
        choice.requireView().findViewById<AutoCompleteTextView>(R.id.productLists)!!.setText(product)
        choice.requireView().click()
        return page<ProductFieldsFragment> { it.isResumed && it.props.subjectProduct.code == product }
    }

    /** Chooses [product] on the open step and submits [idNumber] on its fields page. */
    private fun SdkRun.doStep(number: Int, product: String, idNumber: String) {
        val fields = choose(number, product)
        (fields.props.fieldViewsMap.getValue("idNumber") as BaseTextInputFieldView).setInputValue(idNumber)
        fields.requireView().click()
    }

    private fun start(workflowId: Int = 7): SdkRun {
        val run = SdkRun(mapOf("clientId" to "client-wf", "workflowId" to workflowId, "customerReference" to "ref-w"))
        // The launch has no applicant data: the applicant form comes first.
        val form = run.page<WorkflowApplicantDataFragment>()
        val inputs = form.requireView().findViewById<ViewGroup>(R.id.applicantLayout)!!
        listOf(0 to "Ada", 2 to "Lovelace", 3 to "08012345678").forEach { (i, v) -> (inputs.getChildAt(i) as BaseTextInputFieldView).setInputValue(v) }
        form.requireView().click()
        return run
    }

    @Test
    fun applicantFormThenEachStepIsChosenSubmittedAndTheCompletedWorkflowReturnsToTheCaller() {
        val run = start()
        run.doStep(1, "nin", "12345678901")
        run.doStep(2, "bvn", "12345678901")
        runMainUntil { run.sdk.isFinishing }
        val reply = run.finish().toString()
        assertTrue(reply, reply.contains("Workflow completed") && reply.contains("ref-w") && reply.contains("Ada"))
    }

    @Test
    fun aFailedStepVerificationReturnsTheErrorResult() {
        val run = start()
        run.doStep(1, "nin", "99999999999")
        // The failure status dialog: closing it ends the SDK with the error result.
        val fields = run.page<ProductFieldsFragment>()
        runMainUntil { fields.childFragmentManager.fragments.isNotEmpty() }
        fields.childFragmentManager.fragments.first().requireView().click()
        runMainUntil { run.sdk.isFinishing }
        val reply = run.finish().toString()
        assertTrue(reply, reply.contains("E_VERIFICATION_FAILED"))
    }

    @Test
    fun aLivenessStepMovesTheWorkflowToItsNextStep() {
        val run = start(8)
        run.scanBehindTheKeyCheck(run.choose(1, "liveness"))
        runMainUntil { run.stepNumber() == 2 }
    }
}
