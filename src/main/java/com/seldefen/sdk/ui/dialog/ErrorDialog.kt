/*
 * Shows a non-cancelable error dialog with an accept button and an optional second button, built
 * through the nested Builder. Builder puts the title, body and labels in the fragment arguments
 * and sets the manager and callbacks directly on the instance. onViewCreated reads the texts back,
 * applies fallbacks, hides a null title or body, and wires each button to dismiss and then run its
 * callback. Builder.show() builds and shows in one step.
 */
package com.seldefen.sdk.ui.dialog

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.seldefen.sdk.core.Themer
import com.seldefen.sdk.core.util.hide
import com.seldefen.sdk.core.util.show
import com.seldefen.sdk.databinding.FragmentErrorDialogBinding
import com.seldefen.sdk.modules.verifind.setWidthPercent

/**
 * Show error to the user
 */
class ErrorDialog : SeldeFenBaseDialogFragment() {
    private lateinit var binding: FragmentErrorDialogBinding

    private var title: String? = null
    private var body: String? = null
    private var acceptButtonText: String = "OK"
    /**
     * Starts empty; onViewCreated replaces an empty value with "Cancel" before it sets the label.
     */
    private var otherButtonText: String = ""

    // Handlers
    private var fragmentManager: FragmentManager? = null
    /**
     * Set only by Builder.build(); otherAction also decides whether the second button is visible.
     */
    private var acceptAction: (() -> Unit)? = null
    private var otherAction: (() -> Unit)? = null
    private var dismissHandler: DialogInterface.OnDismissListener? = null

    companion object {
        val TAG = "ErrorDialog"
    }

    /**
     * Apply app's dialog theme to buttons
     */
    override fun applyTheme() {
        // Reads binding, so it works only after onCreateView has assigned it.
        Themer.stylePrimaryButton(binding.acceptButton, sdkSettingsPref.uiConfig)
        Themer.styleSecondaryButton(binding.otherButton, sdkSettingsPref.uiConfig)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = FragmentErrorDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs after the base dismissal on every close path, including both button clicks.
        dismissHandler?.onDismiss(dialog)
    }

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        dialog?.let {
            it.setCancelable(false)
            setWidthPercent(70)
            it.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        binding.acceptButton.setOnClickListener {
            dismiss()
            acceptAction?.invoke()
        }

        binding.otherButton.setOnClickListener {
            dismiss()
            otherAction?.invoke()
        }

        // The second button appears only when onOtherAction was set, so otherButtonText has no
        // effect without it.
        binding.otherButton.visibility = if (otherAction != null) View.VISIBLE else View.GONE

        arguments?.let {
            // A null title becomes "Error", so the title is hidden only when there are no
            // arguments at all. A missing accept label becomes "" here and then "OK" below.
            title = it.getString("_title") ?: "Error"
            body = it.getString("_body")
            acceptButtonText = it.getString("_acceptButtonText") ?: ""
            otherButtonText = it.getString("_otherButtonText") ?: "Cancel"
        }

        title?.let {
            binding.messageTitle.text = it
            binding.messageTitle.show()
        } ?: binding.messageTitle.hide()

        // Builder defaults body to "", which is not null, so the body view stays visible with
        // empty text unless body(null) was passed.
        body?.let {
            binding.messageBody.text = it
            binding.messageBody.show()
        } ?: binding.messageBody.hide()

        // An empty label from the builder also falls back; e.g. acceptButtonText("") shows "OK".
        if (acceptButtonText.isEmpty()) {
            acceptButtonText = "OK"
        }
        if (otherButtonText.isEmpty()) {
            otherButtonText = "Cancel"
        }
        binding.acceptButton.text = acceptButtonText
        binding.otherButton.text = otherButtonText
        // The base onViewCreated runs last here, after every view has been filled.
        super.onViewCreated(v, savedInstanceState)
    }

    /**
     * Shows under TAG and does nothing when no fragment manager was given.
     */
    fun show() {
        fragmentManager?.let {
            show(it, TAG)
        }
    }

    class Builder {
        private var title: String? = null
        private var body: String? = ""
        private var acceptButtonText: String = "OK"
        private var otherButtonText: String = "Cancel"

        // Handlers
        private var fragmentManager: FragmentManager? = null
        private var acceptAction: (() -> Unit)? = null
        private var otherAction: (() -> Unit)? = null
        private var dismissHandler: DialogInterface.OnDismissListener? = null

        fun title(title: String?): Builder {
            this.title = title
            return this
        }

        fun body(body: String?): Builder {
            this.body = body
            return this
        }

        fun acceptButtonText(buttonText: String): Builder {
            this.acceptButtonText = buttonText
            return this
        }

        fun onAcceptAction(actionListener: () -> Unit): Builder {
            this.acceptAction = actionListener
            return this
        }

        fun onOtherAction(onOtherAction: () -> Unit): Builder {
            this.otherAction = onOtherAction
            return this
        }

        fun otherButtonText(buttonText: String): Builder {
            otherButtonText = buttonText
            return this
        }

        fun onDismiss(dismissListener: DialogInterface.OnDismissListener): Builder {
            this.dismissHandler = dismissListener
            return this
        }

        fun fragmentManager(fm: FragmentManager): Builder {
            fragmentManager = fm
            return this
        }

        /**
         * For example, Builder().title(null).body(null).fragmentManager(fm).show() shows the title
         * "Error", hides the body, labels the accept button "OK" and leaves the second button
         * gone.
         */
        fun build(): ErrorDialog {
            val bundle = Bundle()
            bundle.putString("_title", title)
            bundle.putString("_body", body)
            bundle.putString("_acceptButtonText", acceptButtonText)
            bundle.putString("_otherButtonText", otherButtonText)

            val dialog = ErrorDialog()
            dialog.arguments = bundle
            dialog.fragmentManager = fragmentManager
            dialog.acceptAction = acceptAction
            dialog.otherAction = otherAction
            dialog.dismissHandler = dismissHandler
            return dialog
        }

        /**
         * Each call builds and shows a new instance.
         */
        fun show() {
            build().show()
        }
    }
}
