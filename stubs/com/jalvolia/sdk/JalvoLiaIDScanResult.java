// Stand-in for the JalvoLia SDK's ID-scan result (no registry serves the SDK). No camera runs here:
// the session activity builds it from its session token and the face step's result blob, if any.
package com.jalvolia.sdk;

import java.io.Serializable;

public final class JalvoLiaIDScanResult implements Serializable {
    public final JalvoLiaIDScanStatus status;
    public final String sessionToken;
    public final String scanData;

    JalvoLiaIDScanResult(JalvoLiaIDScanStatus status, String sessionToken, String scanData) {
        this.status = status;
        this.sessionToken = sessionToken;
        this.scanData = scanData;
    }
}
