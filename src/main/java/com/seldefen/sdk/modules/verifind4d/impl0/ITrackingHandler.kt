package com.seldefen.sdk.modules.verifind4d.impl0

import android.content.Context
import com.seldefen.sdk.modules.verifind4d.impl0.workmanager.WorkManagerHandler

/**
 * Starts and stops background location collection. The implementation is chosen through
 * getInstance.
 */
interface ITrackingHandler {
    fun startLocationExtractionWork()
    fun stopLocationExtractionWork()

    companion object {
        // Every call builds a new handler. ForegroundService is also backed by WorkManagerHandler.
        fun getInstance(context: Context, type: TrackingServiceType): ITrackingHandler =
            when (type) {
                TrackingServiceType.WorkManager -> WorkManagerHandler(context)
                TrackingServiceType.BackgroundReceiver -> BackgroundLocationRequester(context)
                TrackingServiceType.ForegroundService -> WorkManagerHandler(context)
            }
    }
}
