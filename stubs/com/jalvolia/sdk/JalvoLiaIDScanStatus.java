// Stand-in for the JalvoLia SDK's ID-scan status (no registry serves the SDK).
package com.jalvolia.sdk;

public enum JalvoLiaIDScanStatus {
    SUCCESS,
    MISSING_SESSION_TOKEN
}
