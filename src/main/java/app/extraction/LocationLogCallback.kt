package app.extraction

import android.location.Location
import com.seldefen.sdk.modules.verifind4d.impl0.workmanager.LocationExtractionExpeditedWorker

/**
 * Shows each received location on the notification of the given [LocationExtractionExpeditedWorker].
 *
 * @param worker the worker whose notification message is updated
 */
internal class LocationLogCallback(private val worker: LocationExtractionExpeditedWorker) : Function1<Location?, Unit> {
    override fun invoke(location: Location?) {
        // A null location is ignored, so the notification message stays as it was.
        location?.let {
            worker.updateNotificationMessage("Location: (${it.latitude}, ${it.longitude})")
        }
    }
}
