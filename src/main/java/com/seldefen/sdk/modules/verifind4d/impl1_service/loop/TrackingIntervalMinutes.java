/*
 * Fixed interval choices in minutes, from 5 to 60, held as int constants in a holder that cannot
 * be instantiated.
 */
package com.seldefen.sdk.modules.verifind4d.impl1_service.loop;

public final class TrackingIntervalMinutes {
    public static final TrackingIntervalMinutes INSTANCE = new TrackingIntervalMinutes();

    /**
     * Compile-time constants are inlined into callers, so callers must be recompiled after a value
     * changes.
     */
    public static final int MINUTES_5 = 5;
    public static final int MINUTES_10 = 10;
    public static final int MINUTES_15 = 15;
    public static final int MINUTES_30 = 30;
    public static final int MINUTES_60 = 60;

    private TrackingIntervalMinutes() {}
}
