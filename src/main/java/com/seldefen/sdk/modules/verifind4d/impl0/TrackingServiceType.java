/*
 * Three tracking modes: WorkManager, background receiver, or foreground service.
 */
package com.seldefen.sdk.modules.verifind4d.impl0;

public enum TrackingServiceType {
    WorkManager,
    BackgroundReceiver,
    ForegroundService,
}
