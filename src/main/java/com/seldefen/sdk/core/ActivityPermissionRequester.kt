/*
 * Callable that asks the initializer for activity-recognition permission, passing along a
 * VerifindServiceStarter bound to the same initializer.
 */
package com.seldefen.sdk.core

internal class ActivityPermissionRequester(private val initializer: SeldeFenInitializer) : () -> Unit {
    override fun invoke() {
        initializer.getActivityRecognitionPermission(VerifindServiceStarter(initializer))
    }
}
