// Stand-in for the JalvoLia SDK's face-scan session status (no registry serves the SDK).
package com.jalvolia.sdk;

public enum JalvoLiaSessionStatus {
    SESSION_COMPLETED_SUCCESSFULLY,
    MISSING_SESSION_TOKEN
}
