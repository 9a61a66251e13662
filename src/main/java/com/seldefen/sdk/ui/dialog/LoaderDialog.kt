/*
 * Shows a small loading card with a message and hides it through companion functions that keep the
 * last created instance in activeDialog. show and showCancelable build a new LoaderDialog from the
 * message, cancel flag and optional handler, record it and then show it. updateMessage rewrites
 * its text, and hide dismisses it. The message, flag and handler live only in the instance the
 * companion created. Touches outside never cancel it, and a back press cancels it only when the
 * flag is set.
 */
package com.seldefen.sdk.ui.dialog

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.google.android.material.card.MaterialCardView
import com.seldefen.sdk.R
import com.seldefen.sdk.core.Themer
import com.seldefen.sdk.core.logging.Logg
import com.seldefen.sdk.modules.verifind.setWidthPercent

class LoaderDialog(
    private var message: String = "",
    private var cancelable: Boolean = false,
    private var cancelHandler: (() -> Unit)? = null,
) : SeldeFenBaseDialogFragment() {

    private var cardView: MaterialCardView? = null
    private var messageView: TextView? = null

    override fun applyTheme() {
        cardView?.let {
            Themer.styleBackground(it, sdkSettingsPref.uiConfig)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A loader the framework recreates has lost its message and cancel handler, and hide()
        // does not reach it, so it closes itself.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? = inflater.inflate(R.layout.fragment_loader_dialog, container, false)

    override fun onResume() {
        super.onResume()

        dialog?.let {
            it.setCancelable(cancelable)
            setWidthPercent(60)

            it.window?.let { window ->
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        messageView = view.findViewById(R.id.message)
        messageView?.text = message

        cardView = view.findViewById(R.id.loaderCardView)


        dialog?.let {
            it.setCanceledOnTouchOutside(false)
            it.setOnCancelListener { di: DialogInterface ->
                handleCancel(di)
            }
        }

        // Super runs last because the base onViewCreated calls applyTheme, which styles cardView;
        // calling it first would leave the card unstyled.
        super.onViewCreated(view, savedInstanceState)
    }

    private fun handleCancel(di: DialogInterface) {
        Logg.debug("loaderDialog cancelled")
        // show() passes no handler, so a loader shown with cancelable true only logs when
        // cancelled.
        cancelHandler?.invoke()
    }


    companion object {
        /**
         * Holds the latest loader only. A newer show replaces it without dismissing the previous
         * one, and hide never clears it.
         */
        var activeDialog: SeldeFenBaseDialogFragment? = null

        fun updateMessage(msg: String) {
            activeDialog?.let {
                // A dismissed loader is no longer added, and one not yet shown is not visible, so
                // in both cases the text is left unchanged.
                if (it.isAdded && it.isVisible) {
                    (it as LoaderDialog).messageView?.text = msg
                }
            }
        }

        @JvmStatic
        fun showCancelable(
            msg: String,
            fragmentManager: FragmentManager,
            cancelHandler: () -> Unit,
        ) {
            activeDialog = LoaderDialog(msg, true, cancelHandler)
            // If the manager's state is already saved, the base show() skips the commit but
            // activeDialog still points at the unshown instance.
            activeDialog!!.show(fragmentManager, "LoaderDialog")
        }

        @JvmStatic
        fun show(
            msg: String,
            fragmentManager: FragmentManager,
            cancelable: Boolean = false,
        ) {
            activeDialog = LoaderDialog(msg, cancelable)
            activeDialog?.show(fragmentManager, "LoaderDialog")
        }

        @JvmStatic
        fun hide() {
            try {
                // Also dismisses a loader whose show is not committed yet: its removal follows the
                // add. Any exception is logged and not rethrown.
                activeDialog?.dismiss()
            } catch (e: Exception) {
                Logg.errorDebug(e.message, e)
            }
        }
    }
}
