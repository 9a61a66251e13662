package app.tracking

import com.seldefen.sdk.modules.verifind4d.impl1_service.TrackingTickCoordinator

internal class IntervalTickAction(private val coordinator : TrackingTickCoordinator) : Function0<Unit> {
    override fun invoke() {
        // The tick is logged before the default tick handler runs.
        coordinator.logTracking("<Interval tick />")
        coordinator.onTickForImpl1Default();
    }
}
