package app.tracking

import com.seldefen.sdk.modules.verifind4d.impl1_service.TrackingTickCoordinator

internal class TickMessageForwarder(private val coordinator: TrackingTickCoordinator) : Function1<String, Unit> {
    /**
     * Passes tick messages to the coordinator's tracking log unchanged.
     */
    override fun invoke(msg: String) {
        coordinator.logTracking(msg);
    }
}
