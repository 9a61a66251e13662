package app.tracking

import com.seldefen.sdk.modules.verifind4d.impl1_service.TrackingTickCoordinator

/**
 * Adapts the coordinator's tick-start handler to a no-argument function.
 */
internal class TickStartAction(private val coordinator : TrackingTickCoordinator) : Function0<Unit> {
    override fun invoke() {
        coordinator.onTickStart();
    }
}
