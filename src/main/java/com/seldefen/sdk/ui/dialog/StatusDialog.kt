/*
 * A full-screen, non-cancelable dialog that shows one message in one of five states and passes
 * button presses back with the current state. The companion keeps a single instance: show creates
 * it with message and state in its arguments, or updates the existing one. onViewCreated reads the
 * arguments, wires the three buttons and calls render. render stores the values and sets each
 * view's visibility from the state. Every button first hides the dialog, which clears the
 * instance, and then calls onMainButtonClick.
 */
package com.seldefen.sdk.ui.dialog

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.seldefen.sdk.R
import com.seldefen.sdk.core.Themer
import com.seldefen.sdk.core.backend.actions.BackendExceptionLogAction
import com.seldefen.sdk.core.logging.Logg
import com.seldefen.sdk.databinding.FragmentStatusDialogBinding

/**
 * StatusDialog: A dialog that displays a message with an optional loading, success, and failure state.
 */
class StatusDialog : SeldeFenBaseDialogFragment() {

    enum class State { LOADING, SUCCESS, COMPLETE_SUCCESS, FAILURE, FAILURE_RETRY }

    private lateinit var binding: FragmentStatusDialogBinding
    /**
     * Receives the state held when the button was pressed.
     */
    var onMainButtonClick: ((s: State) -> Unit)? = null
    private var message: String = ""
    /**
     * LOADING until arguments are read; also the fallback when no state is stored.
     */
    private var state: State = State.LOADING

    private fun onContinueClick(v: View) {
        // hide dismisses and clears the companion's instance before the callback runs, so a show
        // called from the callback creates a fresh dialog.
        hide()
        onMainButtonClick?.invoke(state)
    }

    private fun onCloseClick(v: View) {
        hide()
        onMainButtonClick?.invoke(state)
    }

    private fun onRetryClick(v: View) {
        hide()
        onMainButtonClick?.invoke(state)
    }


    override fun applyTheme() {
        Themer.stylePrimaryButton(binding.continueBtn, sdkSettingsPref.uiConfig)
        Themer.stylePrimaryButton(binding.retryBtn, sdkSettingsPref.uiConfig)
        Themer.stylePrimaryButton(binding.closeBtn, sdkSettingsPref.uiConfig)
    }

    override fun getTheme(): Int = R.style.FullDialogTheme

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = inflater.inflate(R.layout.fragment_status_dialog, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Bound before super because the base onViewCreated calls applyTheme, which styles the
        // buttons through binding.
        binding = FragmentStatusDialogBinding.bind(view)
        super.onViewCreated(view, savedInstanceState)
        // Set here as well, so an instance the framework recreates becomes the one that show and
        // hide reach.
        activeDialog = this

        dialog?.setCancelable(false)
        try {
            message = requireArguments().getString("message", "")
            // The typed getSerializable exists from API 33; older versions use the untyped call
            // and a cast, and a missing value gives LOADING.
            state = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                requireArguments().getSerializable("state") as State?
            } else {
                requireArguments().getSerializable("state", State::class.java)
            } ?: State.LOADING
        } catch (e: Exception) {
            // A failed read keeps the earlier values; message may already be replaced while state
            // keeps its previous value.
            e.printStackTrace()
            dialog?.context?.let { BackendExceptionLogAction(it).logException(e, "StatusDialog: read arguments") }
        }

        binding.continueBtn.setOnClickListener { onContinueClick(it) }

        binding.closeBtn.setOnClickListener { onCloseClick(it) }

        binding.retryBtn.setOnClickListener { onRetryClick(it) }

        render(message, state)
    }

    private fun render(message: String, state: State) {
        this.message = message
        this.state = state

        val isFailure = state == State.FAILURE || state == State.FAILURE_RETRY
        val isFailureWithRetry = state == State.FAILURE_RETRY
        val isSuccess = state == State.SUCCESS || state == State.COMPLETE_SUCCESS

        binding.progressIndicator.visibility = if (state == State.LOADING) View.VISIBLE else View.GONE
        // failureLayout and failureIcon show only for FAILURE. Example: FAILURE_RETRY shows the
        // message with the close and retry buttons, and no progress indicator, icon or failure
        // layout.
        binding.failureLayout.visibility = if (state == State.FAILURE) View.VISIBLE else View.GONE
        binding.failureIcon.visibility = if (state == State.FAILURE) View.VISIBLE else View.GONE
        binding.successIcon.visibility = if (state == State.SUCCESS) View.VISIBLE else View.GONE
        binding.completeSuccessIcon.visibility = if (state == State.COMPLETE_SUCCESS) View.VISIBLE else View.GONE
        binding.continueBtn.visibility = if (isSuccess) View.VISIBLE else View.GONE
        binding.closeBtn.visibility = if (isFailure) View.VISIBLE else View.GONE
        binding.retryBtn.visibility = if (isFailureWithRetry) View.VISIBLE else View.GONE
        // COMPLETE_SUCCESS labels the button OK and SUCCESS labels it Continue; the other states
        // hide the button but still set Continue.
        binding.continueBtn.text = if (state == State.COMPLETE_SUCCESS) "OK" else "Continue"

        binding.message.text = message
    }

    companion object {
        /**
         * Null before the first show and after hide.
         */
        private var activeDialog: StatusDialog? = null

        @JvmStatic
        fun show(
            msg: String,
            state: State = State.LOADING,
            fragmentManager: FragmentManager,
            onMainButtonClickFn: ((s: State) -> Unit)? = null,
        ) {
            // The callback is always replaced. msg and state are rendered once the dialog has its
            // view (it may not be visible yet); before that they replace its arguments, which its
            // view shows when made. Recreation shows the arguments' values.
            activeDialog?.let {
                it.onMainButtonClick = onMainButtonClickFn
                if (it.view != null) {
                    it.render(msg, state)
                } else {
                    it.arguments = Bundle().apply {
                        putString("message", msg)
                        putSerializable("state", state)
                    }
                }
            } ?: run {
                activeDialog = StatusDialog()
                activeDialog?.arguments = Bundle().apply {
                    putString("message", msg)
                    putSerializable("state", state)
                }

                activeDialog?.onMainButtonClick = onMainButtonClickFn
                // activeDialog is cleared when the state is saved and the base show() skipped the
                // commit, so later calls create a new instance.
                activeDialog?.show(fragmentManager, "StatusDialog")
                if (fragmentManager.isStateSaved) activeDialog = null
            }
        }

        @JvmStatic
        fun hide() {
            try {
                // dismiss runs before clearing. If it throws, activeDialog stays set and the error
                // is logged locally, and also through the backend when the dialog still has a
                // context.
                activeDialog?.dismiss()
                activeDialog = null
            } catch (e: Exception) {
                Logg.errorDebug(e.message, e)
                activeDialog?.context?.let { BackendExceptionLogAction(it).logException(e, "Error - StatusDialog.hide()") }
            }
        }
    }
}
