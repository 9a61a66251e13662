package app.tracking

import com.seldefen.sdk.modules.verifind4d.impl1_service.TrackingTickCoordinator

/**
 * Calls performSpotCheckCapture directly and adds no delay of its own.
 */
internal class DeferredSpotCheckCapture(private val coordinator : TrackingTickCoordinator) : Function0<Unit> {
    override fun invoke() {
        coordinator.performSpotCheckCapture()
    }
}
