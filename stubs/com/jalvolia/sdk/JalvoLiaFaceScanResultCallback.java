// Stand-in for the JalvoLia SDK's face-scan result callback (no registry serves the SDK): the
// processor moves the session on with the server's scan result blob, or cancels it.
package com.jalvolia.sdk;

public interface JalvoLiaFaceScanResultCallback {
    void proceedToNextStep(String scanResultBlob);

    void cancel();
}
