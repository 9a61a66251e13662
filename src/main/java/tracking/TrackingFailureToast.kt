/*
 * Shows a toast with the exception message of a failed tracking request; the cast throws unless it
 * is built with a Result.Failure.
 */
package tracking

import com.seldefen.sdk.core.networking.Result
import com.seldefen.sdk.core.util.showToast
import com.seldefen.sdk.modules.verifind4d.core.TrackingRequestFacade

internal class TrackingFailureToast(
    private val facade: TrackingRequestFacade,
    private val result: Result<*>
) : Function0<Unit> {
    override fun invoke() {
        facade.context.showToast(
            "(verifind-4d) Tracking request failed - " + (result as Result.Failure).exception.message
        )
    }
}
