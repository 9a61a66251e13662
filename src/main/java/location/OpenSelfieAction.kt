/*
 * Wraps a call that opens the selfie screen with a stored timestamp as a no-argument function.
 */
package location

import com.seldefen.sdk.modules.verifind.ui.location.UpdateLocationFragment

internal class OpenSelfieAction(
    private val fragment: UpdateLocationFragment,
    private val timestamp: Long
) : Function0<Unit> {
    override fun invoke() {
        fragment.openSelfieFragment(timestamp)
    }
}
