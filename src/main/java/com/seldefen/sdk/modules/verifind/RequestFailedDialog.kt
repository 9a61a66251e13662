package com.seldefen.sdk.modules.verifind

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.seldefen.sdk.core.Themer
import com.seldefen.sdk.databinding.FragmentRequestFailledDialogBinding
import com.seldefen.sdk.ui.dialog.SeldeFenBaseDialogFragment

/**
 * Tells that a request failed with [message]; Retry closes the dialog and runs [onRetry], Cancel
 * only closes it.
 */
class RequestFailedDialog(
    private val message: String = "",
    private val onRetry: () -> Unit = {},
) : SeldeFenBaseDialogFragment() {
    private lateinit var binding: FragmentRequestFailledDialogBinding

    override fun applyTheme() {
        Themer.stylePrimaryButton(binding.retry, sdkSettingsPref.uiConfig)
        Themer.styleSecondaryButton(binding.actionButton, sdkSettingsPref.uiConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Recreated by the framework, it has lost its message and retry, so it closes itself.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentRequestFailledDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        dialog?.let {
            setWidthPercent(70)
            it.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        binding.confimMessage.text = message
        binding.retry.setOnClickListener {
            dismiss()
            onRetry()
        }
        binding.actionButton.setOnClickListener { dismiss() }
        super.onViewCreated(view, savedInstanceState)
    }
}
