/*
 * Base for the SDK's dialogs: it takes the host activity and settings on attach, themes the view
 * once it is created, and refuses a repeated show or a show after state is saved. Subclasses
 * supply applyTheme, which onViewCreated runs before it styles the loader card and hides the
 * branding view.
 */
package com.seldefen.sdk.ui.dialog

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.google.android.material.card.MaterialCardView
import com.seldefen.sdk.R
import com.seldefen.sdk.core.Themer
import com.seldefen.sdk.core.backend.Backend
import com.seldefen.sdk.core.cache.SdkSettingsPref
import com.seldefen.sdk.ui.SeldeFenActivity
import com.seldefen.sdk.ui.logcat

/**
 * Requires the host Context to be a SeldeFenActivity. The cast in onAttach throws for any other
 * host.
 */
abstract class SeldeFenBaseDialogFragment : DialogFragment() {
    var seldeFenActivity: SeldeFenActivity? = null
    /**
     * Set in onAttach; reading it before attach throws.
     */
    lateinit var sdkSettingsPref: SdkSettingsPref
    /**
     * Set only after a committed show and cleared in onDismiss, so an instance is shown at most
     * once between dismissals.
     */
    private var shown = false

    override fun onAttach(context: Context) {
        super.onAttach(context)

        seldeFenActivity = context as SeldeFenActivity
        sdkSettingsPref = SdkSettingsPref(context)
    }

    override fun onDismiss(dialog: DialogInterface) {
        shown = false
        super.onDismiss(dialog)
    }

    open override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        applyTheme()

        view.findViewById<MaterialCardView>(R.id.appLoaderCard)?.let {
            Themer.styleBackground(it, sdkSettingsPref.uiConfig)
        }

        try {
            view.findViewWithTag<View>(seldeFenActivity?.getString(R.string.tag_powered_by_seldefen))?.let {
                // A white-labeled setting makes the branding view invisible, so it keeps its space
                // in the layout.
                if (sdkSettingsPref.isWhiteLabeled) {
                    it.visibility = View.INVISIBLE
                }
            } ?: logcat.logger().debug("NOT FOUND: view with tag \"powered-by-seldefen\"")
        } catch (e: Exception) {
            seldeFenActivity?.backend?.logException(e, "Error hiding \"powered by seldefen\" branding")
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // DialogFragment.show commits a transaction, which throws once state is saved; here the
        // call is dropped, not queued.
        if (!shown && !manager.isStateSaved) {
            super.show(manager, tag)
            shown = true
        }
    }


    abstract fun applyTheme()
}
