package app.tracking

import com.seldefen.sdk.modules.verifind4d.impl1_service.TrackingTickCoordinator

internal class WakeLockCaptureAction(private val coordinator : TrackingTickCoordinator) : Function0<Unit> {
    override fun invoke() {
        // The wake lock is taken first so the capture runs with it held.
        coordinator.acquireWakeLock(true);
        coordinator.performSpotCheckCapture()
    }
}
