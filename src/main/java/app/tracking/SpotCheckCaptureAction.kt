package app.tracking

import com.seldefen.sdk.modules.verifind4d.impl1_service.TrackingTickCoordinator

/**
 * Triggers one spot-check capture per call without acquiring a wake lock.
 */
internal class SpotCheckCaptureAction(private val coordinator : TrackingTickCoordinator) : Function0<Unit> {
    override fun invoke() {
        coordinator.performSpotCheckCapture();
    }
}
