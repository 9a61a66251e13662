package com.seldefen.sdk.modules.verifind

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.seldefen.sdk.core.Themer
import com.seldefen.sdk.databinding.FragmentConfirmedDialogBinding
import com.seldefen.sdk.ui.dialog.SeldeFenBaseDialogFragment

/**
 * A confirmation with one button. Arguments: "title", "btnText", "cancellable".
 */
class ConfirmedDialog : SeldeFenBaseDialogFragment() {
    private lateinit var binding: FragmentConfirmedDialogBinding

    var onButtonClicked: (() -> Unit)? = null

    override fun applyTheme() {
        Themer.stylePrimaryButton(binding.continueButton, sdkSettingsPref.uiConfig)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentConfirmedDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        arguments?.let {
            binding.confimMessage.text = it.getString("title")
            it.getString("btnText")?.let { text -> binding.continueButton.text = text }
            isCancelable = it.getBoolean("cancellable", true)
        }
        dialog?.let {
            setWidthPercent(70)
            it.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        binding.continueButton.setOnClickListener {
            dismiss()
            onButtonClicked?.invoke()
        }
        super.onViewCreated(view, savedInstanceState)
    }
}
