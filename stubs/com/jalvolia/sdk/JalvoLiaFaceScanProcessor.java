// Stand-in for the JalvoLia SDK's face-scan processor interface (no registry serves the SDK).
package com.jalvolia.sdk;

public interface JalvoLiaFaceScanProcessor {
    void processSessionWhileJalvoLiaSDKWaits(JalvoLiaSessionResult sessionResult,
            JalvoLiaFaceScanResultCallback faceScanResultCallback);
}
