// Stand-in for the JalvoLia SDK's initialisation status (no registry serves the SDK).
package com.jalvolia.sdk;

public enum JalvoLiaSDKStatus {
    NEVER_INITIALIZED,
    MISSING_KEYS,
    KEY_NOT_VERIFIED
}
