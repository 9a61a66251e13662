// Stand-in for the JalvoLia SDK's ID-scan result callback (no registry serves the SDK): cancel ends
// the session.
package com.jalvolia.sdk;

public interface JalvoLiaIDScanResultCallback {
    void cancel();
}
