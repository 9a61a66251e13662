package app.tracking

import com.seldefen.sdk.modules.verifind4d.impl1_service.TrackingTickCoordinator

/**
 * Passes the message and throwable to the coordinator's tick error handler.
 */
internal class TickErrorAction(private val coordinator : TrackingTickCoordinator) : Function2<String, Throwable, Unit> {
    override fun invoke(msg: String, ex: Throwable) {
        coordinator.onTickError(msg, ex)
    }
}
