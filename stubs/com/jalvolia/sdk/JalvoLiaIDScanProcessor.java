// Stand-in for the JalvoLia SDK's ID-scan processor interface (no registry serves the SDK).
package com.jalvolia.sdk;

public interface JalvoLiaIDScanProcessor {
    void processIDScanWhileJalvoLiaSDKWaits(JalvoLiaIDScanResult idScanResult,
            JalvoLiaIDScanResultCallback idScanResultCallback);
}
