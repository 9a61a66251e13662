/*
 * Shows a modal yes/no confirmation dialog that is assembled by the nested Builder. Builder writes
 * the title, body and both button labels into the fragment arguments, and sets the accept, cancel
 * and dismiss callbacks and the fragment manager as plain fields on the new instance. When the
 * view is created, the texts are read back with fallbacks, and each button first dismisses the
 * dialog and then runs its callback. Call build() before show(), because show() needs the fragment
 * manager that only the builder supplies.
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
import com.seldefen.sdk.databinding.ConfirmAlertDialogBinding

class ConfirmCloseAlertDialog : SeldeFenBaseDialogFragment() {
    /**
     * Fallback labels, used only when the arguments hold no string under the matching key.
     */
    private var confirmButtonText: String = "Yes"
    private var rejectButtonText: String = "No"

    // Dialog handlers
    private var fragmentManager: FragmentManager? = null
    /**
     * These are set only by Builder.build() and are not part of the arguments bundle, so an
     * instance created any other way has them null.
     */
    private var acceptAction: (() -> Unit)? = null
    private var cancelAction: (() -> Unit)? = null
    private var dismissHandler: DialogInterface.OnDismissListener? = null

    private var titleText: String? = null
    private var bodyText: String? = null

    /**
     * Assigned in onCreateView; applyTheme and onViewCreated read it and would throw if they ran
     * before that.
     */
    private lateinit var binding: ConfirmAlertDialogBinding

    /**
     * Argument keys shared by Builder.build() and onViewCreated; if one side's key changes, the
     * other side falls back to its default.
     */
    companion object {
        const val KEY_DIALOG_TITLE = "title"
        const val KEY_DIALOG_BODY = "body"
        const val KEY_CONFIRM_BUTTON = "YES"
        const val KEY_DIALOG_NO = "NO"
    }

    /**
     * Apply app's dialog theme to buttons
     */
    override fun applyTheme() {
        Themer.stylePrimaryButton(binding.acceptButton, sdkSettingsPref.uiConfig)
        Themer.styleSecondaryButton(binding.cancelButton, sdkSettingsPref.uiConfig)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = ConfirmAlertDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs on every dismissal, including those started by the two buttons, so a button press
        // fires both its own callback and this listener.
        dismissHandler?.onDismiss(dialog)
    }

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)

        // Making the dialog non-cancelable means back press or an outside touch cannot close it,
        // so only the two buttons do.
        if (dialog != null) {
            dialog!!.setCancelable(false)
            dialog!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        // Set button click listeners
        binding.acceptButton.setOnClickListener {
            // Dismiss comes before the callback; a null action just closes the dialog.
            dismiss()
            acceptAction?.invoke()
        }
        binding.cancelButton.setOnClickListener {
            this.dismiss()
            cancelAction?.invoke()
        }

        // Throws when no arguments were set, so the dialog must come from Builder.build().
        val bundle = requireArguments()
        // A null title becomes "Confirm" and a null body an empty message; e.g. Builder().build()
        // shows "Confirm", no body text, and "Yes"/"No".
        titleText = bundle.getString(KEY_DIALOG_TITLE) ?: "Confirm"
        bodyText = bundle.getString(KEY_DIALOG_BODY) ?: ""
        confirmButtonText = bundle.getString(KEY_CONFIRM_BUTTON) ?: confirmButtonText
        rejectButtonText = bundle.getString(KEY_DIALOG_NO) ?: rejectButtonText

        binding.messageBody.text = bodyText
        binding.messageTitle.text = titleText
        binding.acceptButton.text = confirmButtonText
        binding.cancelButton.text = rejectButtonText
    }

    /**
     * The alert dialog builder class
     *
     * @property title Text set as the confirm dialog title
     * @property body Text set as the confirmation message
     * @property confirmButtonText The text set on confirm or accept button
     * @property rejectButtonText The text set on reject or cancel button
     * @property bFragmentManager The fragment manager used to show the dialog
     * @property confirmEventHandler On confirm action listener
     * @property closeEventHandler On reject or dismiss event listener
     * @property onDismissListener On dismiss event
     */
    data class Builder(
        var title: String? = null,
        var body: String? = null,
        var confirmButtonText: String = "Yes",
        var rejectButtonText: String = "No",
        var bFragmentManager: FragmentManager? = null,
        private var confirmEventHandler: (() -> Unit)? = null,
        private var closeEventHandler: (() -> Unit)? = null,
        private var onDismissListener: DialogInterface.OnDismissListener? = null,
    ) {
        fun title(title: String?): Builder {
            this.title = title
            return this
        }

        fun body(body: String?): Builder {
            this.body = body
            return this
        }

        fun setConfirmButtonText(str: String): Builder {
            confirmButtonText = str
            return this
        }

        fun setRejectButtonText(str: String): Builder {
            rejectButtonText = str
            return this
        }

        fun confirmActionHandler(actionListener: () -> Unit): Builder {
            confirmEventHandler = actionListener
            return this
        }

        fun closeActionHandler(closeListener: () -> Unit): Builder {
            closeEventHandler = closeListener
            return this
        }

        fun onDismiss(dismissListener: DialogInterface.OnDismissListener): Builder {
            this.onDismissListener = dismissListener
            return this
        }

        fun setFragmentMgr(fm: FragmentManager): Builder {
            bFragmentManager = fm
            return this
        }

        fun build(): ConfirmCloseAlertDialog {
            val dialog = ConfirmCloseAlertDialog()
            val bundle = Bundle()
            bundle.putString(KEY_DIALOG_TITLE, title)
            bundle.putString(KEY_DIALOG_BODY, body)
            bundle.putString(KEY_CONFIRM_BUTTON, confirmButtonText)
            bundle.putString(KEY_DIALOG_NO, rejectButtonText)

            // Only the texts go into the bundle; the callbacks and the manager are assigned
            // directly on this instance.
            dialog.arguments = bundle
            dialog.acceptAction = confirmEventHandler
            dialog.cancelAction = closeEventHandler
            dialog.dismissHandler = onDismissListener
            dialog.fragmentManager = bFragmentManager
            return dialog
        }
    }

    fun show() {
        // This is a no-op when no manager was given or the fragment is already added, so repeated
        // calls don't show a second copy.
        fragmentManager?.let { fm ->
            if (!isAdded)
                show(fm, "ConfirmCloseAlertDialog")
        }
    }
}
