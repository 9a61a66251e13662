package app.tracking

import com.seldefen.sdk.modules.verifind4d.impl1_service.TrackingTickCoordinator

/**
 * Adapts the coordinator's tick-stop handler to a no-argument function.
 */
internal class TickStopAction(private val coordinator : TrackingTickCoordinator) : Function0<Unit> {
    override fun invoke() {
        coordinator.onTickStop()
    }
}
