/*
 * When invoked, starts tracking for the given session ref, and does nothing when the ref is null.
 * isAfterSubmit is always passed as false, and resumed is passed as supplied.
 */
package com.seldefen.sdk.ui

import com.seldefen.sdk.data.models.verifind4d.VerifindSessionRef

internal class StartVerifindTrackingAction(
    private val activity: SeldeFenActivity,
    private val ref: VerifindSessionRef?,
    private val resumed: Boolean
) : Function0<Unit> {
    override operator fun invoke() {
        if (ref != null)
            activity.startVerifindTracking(
                ref,
                false,
                resumed
            )
    }
}
