/*
 * Shows a long toast saying the Verifind 4D verification is complete; the pending-session guard
 * uses it when a kept session has already completed.
 */
package com.seldefen.sdk.ui

import android.widget.Toast
import com.seldefen.sdk.core.util.showToast

internal class ShowVerificationCompleteToast(
    private val activity: SeldeFenActivity
) : Function0<Unit> {
    override operator fun invoke() {
        showToast(
            activity,
            "Verifind 4D Verification complete.",
            Toast.LENGTH_LONG
        )
    }
}
