/*
 * Exposes three fixed interval values and a periodic work tag through static getters.
 */
package com.seldefen.sdk.modules.verifind4d.impl0.workmanager;

public final class WorkManagerHandlerKt {
    /**
     * The stored values carry no unit; a caller must pair each value with a time unit.
     */
    private static final long repeatInterval = 60;
    private static final long flexTimeInterval = 10;
    private static final long fastestTimeInterval = 60;
    /**
     * Tag string used to identify the periodic location work.
     */
    public static final String PERIODIC_WORK_TAG = "LocationExtractionWorker";

    public static final long getRepeatInterval() {
        return repeatInterval;
    }

    public static final long getFlexTimeInterval() {
        return flexTimeInterval;
    }

    public static final long getFastestTimeInterval() {
        return fastestTimeInterval;
    }
}
