// Stand-in for the JalvoLia SDK's face-scan session result (no registry serves the SDK). No camera
// runs here: the session activity builds it from its session token, with scan data derived from it.
package com.jalvolia.sdk;

import java.io.Serializable;

public final class JalvoLiaSessionResult implements Serializable {
    public final JalvoLiaSessionStatus status;
    public final String sessionToken;
    public final String scanData;

    JalvoLiaSessionResult(JalvoLiaSessionStatus status, String sessionToken, String scanData) {
        this.status = status;
        this.sessionToken = sessionToken;
        this.scanData = scanData;
    }
}
