/*
 * Callbacks for a repeating tick: start, stop, and error with message and cause.
 */
package com.seldefen.sdk.modules.verifind4d.impl1_service;

public interface TickCallbacks {

    void onTickStart();
    void onTickError(String errorMsg, Throwable cause);
    void onTickStop();
}
