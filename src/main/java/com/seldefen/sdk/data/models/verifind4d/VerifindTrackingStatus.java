package com.seldefen.sdk.data.models.verifind4d;

/**
 * Possible statuses of a Verifind tracking session.
 */
public enum VerifindTrackingStatus {
    /**
     * Declaration order fixes ordinal() and the order of values(). Reordering the constants
     * changes both.
     */
    PENDING,
    STARTED,
    STOPPED,
    COMPLETE
}
