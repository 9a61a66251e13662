package com.seldefen.sdk.modules.workflow.ui

import android.os.Bundle
import android.view.View
import com.seldefen.sdk.R
import com.seldefen.sdk.core.UiConfig
import com.seldefen.sdk.core.models.ApplicantData
import com.seldefen.sdk.data.models.Field
import com.seldefen.sdk.data.models.Product
import com.seldefen.sdk.databinding.FragmentWorkflowApplicantDataBinding
import com.seldefen.sdk.ui.fragments.SeldeFenBaseFragment
import com.seldefen.sdk.views.v2.BaseTextInputFieldView
import com.seldefen.sdk.views.v2.TextInputFieldView

/**
 * The applicant's data, asked for before a workflow starts when the launch's input data lacks
 * it; the workflow then starts with what was filled in.
 */
class WorkflowApplicantDataFragment : SeldeFenBaseFragment(R.layout.fragment_workflow_applicant_data) {
    private var _binding: FragmentWorkflowApplicantDataBinding? = null
    private val binding get() = _binding!!
    private val fieldViews = linkedMapOf<String, BaseTextInputFieldView>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        _binding = FragmentWorkflowApplicantDataBinding.bind(view)
        super.onViewCreated(view, savedInstanceState)
        binding.screenTitle.text = "Applicant information"
        val params = seldeFenActivity.seldeFenParams
        listOf(
            Field(code = "firstname", label = "First name", type = "string"),
            Field(code = "middlename", label = "Middle name", type = "string", isOptional = true),
            Field(code = "lastname", label = "Last name", type = "string"),
            Field(code = "phone", label = "Phone number", type = "number_string"),
            Field(code = "email", label = "Email", type = "string", isOptional = true),
        ).forEach { field ->
            field.parentCode = "applicant"
            field.productFieldCode = "applicant::${field.code}"
            val fieldView = TextInputFieldView(requireContext(), field, Product(code = "applicant"), params)
            fieldViews[field.code] = fieldView
            binding.applicantLayout.addView(fieldView)
        }
        binding.closeBtn.setOnClickListener { exitWithError("Verification cancelled") }
        binding.continueBtn.setOnClickListener { submit() }
    }

    private fun submit() {
        var valid = true
        fieldViews.values.forEach {
            val result = it.validate()
            it.setFieldError(if (result.pass) null else result.error)
            if (!result.pass) valid = false
        }
        if (!valid) return
        val value = { code: String -> fieldViews.getValue(code).getFieldValue() }
        val params = seldeFenActivity.seldeFenParams
        params.inputData.applicant = (params.inputData.applicant ?: ApplicantData()).apply {
            firstname = value("firstname")
            middlename = value("middlename")
            lastname = value("lastname")
            phone = value("phone")
            email = value("email")
        }.nullifyEmptyProps()
        seldeFenActivity.workflowStarter?.start()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun applyTheme(config: UiConfig) {
        binding.continueBtn.setBackgroundColor(config.primaryColor)
    }
}
