package com.seldefen.sdk.modules.verifind4d.impl1_service

import com.seldefen.sdk.core.util.NotificationUtil

/**
 * Passed as a plain function to the worker's start-failure path. It posts the tracking-not-started
 * notification using the worker's context.
 */
class ServiceNotStartedNotifier(
    private val worker: VerifindServiceStartWorker
) : () -> Unit {

    override fun invoke() {
        NotificationUtil(worker.context).postNotificationForTrackingServiceNotStarted()
    }
}
