/*
 * Contract with a single method that handles a spot check.
 */
package com.seldefen.sdk.modules.verifind4d.impl_shared.domain;

public interface ISpotCheckHandler {
    void handleSpotCheck();
}
