/*
 * Applies a UiConfig's colours to Android views, buttons, progress bars and a window's status bar.
 * Each styler is a stateless static call that picks one colour slot from the config. Where it
 * matters, the view's runtime type decides between tinting and setting a plain colour. Any
 * exception is swallowed after it is logged and reported through a Backend built from the view's
 * context.
 */
package com.seldefen.sdk.core

import android.content.res.ColorStateList
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.seldefen.sdk.core.backend.Backend
import com.seldefen.sdk.core.logging.Logg

object Themer {
    /**
     * Pairs with two-colour arrays in the same order. A view takes the colour of the first state
     * set it matches, so an enabled button gets the first colour and any other gets the second
     * (disablePrimaryColor).
     */
    private val stateTints = arrayOf(
        intArrayOf(android.R.attr.state_enabled),
        intArrayOf(-android.R.attr.state_enabled)
    )

    @JvmStatic
    fun styleBackground(view: View, uiConfig: UiConfig) {
        try {

            // Material components get a tint in the primary colour, which keeps their own shaped
            // background. Other views have their background replaced with the config's background
            // colour.
            if (view is MaterialCardView || view is MaterialButton) {
                view.backgroundTintList = ColorStateList.valueOf(uiConfig.primaryColor)
            } else {
                view.setBackgroundColor(uiConfig.backgroundColor)
            }

        } catch (ex: Exception) {
            // Failures never reach the caller. The error is logged locally and sent to the backend
            // tagged with the method name, and every styler below follows the same pattern.
            Logg.errorDebug(ex.message, ex)
            Backend(view.context).logException(ex, "styleBackground")
        }
    }

    @JvmStatic
    fun stylePrimaryButton(button: Button, uiConfig: UiConfig) {
        try {
            // With a state list, disabling the button switches it to disablePrimaryColor
            // automatically. Plain Buttons get a single colour that ignores the enabled state.
            if (button is AppCompatButton) {
                button.backgroundTintList = ColorStateList(
                    stateTints,
                    intArrayOf(uiConfig.primaryColor, uiConfig.disablePrimaryColor)
                )

            } else {
                button.setBackgroundColor(uiConfig.primaryColor)
            }

        } catch (ex: Exception) {
            Logg.errorDebug(ex.message, ex)
            Backend(button.context).logException(ex, "stylePrimaryButton")
        }
    }

    @JvmStatic
    fun stylePrimaryText(view: TextView, uiConfig: UiConfig) {
        try {
            view.setTextColor(uiConfig.primaryColor)

        } catch (ex: Exception) {
            Logg.errorDebug(ex.message, ex)
            Backend(view.context).logException(ex, "stylePrimaryText")
        }
    }

    @JvmStatic
    fun styleProgressBar(view: ProgressBar, uiConfig: UiConfig) {
        try {
            view.progressTintList = ColorStateList.valueOf(uiConfig.secondaryColor)

        } catch (ex: Exception) {
            Logg.errorDebug(ex.message, ex)
            Backend(view.context).logException(ex, "styleProgressBar")
        }
    }

    @JvmStatic
    fun styleSecondaryButton(button: Button, uiConfig: UiConfig) {
        try {
            // Only MaterialButton exposes strokeColor, so any other Button is left unstyled.
            if (button is MaterialButton) {

                val btnStroke = ColorStateList(
                    stateTints,
                    intArrayOf(uiConfig.primaryColor, uiConfig.disablePrimaryColor)
                )

                button.strokeColor = btnStroke
                button.setTextColor(uiConfig.primaryColor)
            }

        } catch (ex: Exception) {
            Logg.errorDebug(ex.message, ex)
            Backend(button.context).logException(ex, "styleSecondaryButton")
        }
    }

    @JvmStatic
    fun styleStatusBar(window: Window, uiConfig: UiConfig) {
        try {

            // Without this flag the window does not draw its own status bar background, and
            // statusBarColor has no visible effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = uiConfig.primaryColor

        } catch (ex: Exception) {
            Logg.errorDebug(ex.message, ex)
            Backend(window.context).logException(ex, "styleStatusBar")
        }
    }
}
