package app.tracking

import com.seldefen.sdk.modules.verifind4d.impl1_service.TrackingTickCoordinator

internal class CheckpointHandlingAction(private val coordinator: TrackingTickCoordinator) : Function0<Unit> {
    override fun invoke() {
        // Wraps doCheckpointHandling as a no-argument function with no other logic.
        coordinator.doCheckpointHandling();
    }
}
