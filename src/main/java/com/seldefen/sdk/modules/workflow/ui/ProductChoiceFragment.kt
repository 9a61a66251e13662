package com.seldefen.sdk.modules.workflow.ui

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import app.productchoice.ProductSelectionHandler
import com.seldefen.sdk.R
import com.seldefen.sdk.core.UiConfig
import com.seldefen.sdk.data.models.WorkflowStep
import com.seldefen.sdk.databinding.FragmentProductChoiceBinding
import com.seldefen.sdk.modules.products.ProductFieldsScreenManager
import com.seldefen.sdk.ui.EXTRA_KEY_WORKFLOW_STEP
import com.seldefen.sdk.ui.EXTRA_KEY_WORKFLOW_STEPS_COUNT
import com.seldefen.sdk.ui.fragments.SeldeFenBaseFragment

/** A workflow step: the user picks one of the step's products, whose fields open next. */
class ProductChoiceFragment : SeldeFenBaseFragment(R.layout.fragment_product_choice) {
    private var _binding: FragmentProductChoiceBinding? = null
    private val binding get() = _binding!!

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        _binding = FragmentProductChoiceBinding.bind(view)
        super.onViewCreated(view, savedInstanceState)
        binding.closeBtn.setOnClickListener { exitWithError("Verification cancelled") }
        // Opened first (no step yet): the workflow starts, and its first step replaces this page.
        val step = arguments?.getSerializable(EXTRA_KEY_WORKFLOW_STEP) as? WorkflowStep
            ?: return run { seldeFenActivity.workflowStarter?.start() }
        val products = step.products.orEmpty()

        binding.screenTitle.text = step.name
        binding.stepCountTv.text = "Step ${step.stepNumber} of ${arguments?.getInt(EXTRA_KEY_WORKFLOW_STEPS_COUNT)}"
        binding.stepIndicatorSection.visibility = View.VISIBLE
        binding.serviceDesc.text = "Choose how to complete this step"
        binding.productLists.setAdapter(
            ArrayAdapter(requireContext(), R.layout.view_seldefen_dropdown_item, R.id.textViewLabel, products.map { it.displayName })
        )

        val manager = ProductFieldsScreenManager(seldeFenActivity, true, seldeFenActivity.seldeFenParams)
        val onSelected = ProductSelectionHandler(manager, this)
        binding.continueBtn.setOnClickListener {
            val chosen = products.firstOrNull { it.displayName == binding.productLists.text.toString() }
            if (chosen == null) showToast("Choose a product to continue") else onSelected(chosen)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun applyTheme(config: UiConfig) {
        binding.continueBtn.setBackgroundColor(config.primaryColor)
    }
}
