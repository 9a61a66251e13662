/*
 * Callable that starts the initializer's session-manager service only when Conf reports verifind4d
 * enabled; otherwise it does nothing.
 */
package com.seldefen.sdk.core

internal class VerifindServiceStarter(private val initializer: SeldeFenInitializer) : () -> Unit {
    override fun invoke() {
        if (Conf.verifind4dEnabled()) {
            initializer.sessionManager.startService()
        }
    }
}
