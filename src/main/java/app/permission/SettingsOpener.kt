package app.permission

import com.seldefen.sdk.core.util.openAppSettings
import com.seldefen.sdk.ui.SeldeFenActivity
import com.seldefen.sdk.ui.permissions.ui.BasePermissionFragment

/** Clears the fragment's rejection flag and sends the user to the app's system settings. */
class SettingsOpener(
    val fragment: BasePermissionFragment,
    val activity: SeldeFenActivity
) : () -> Unit {
    override fun invoke() {
        // Reset before leaving the app, so the flag is already false while the settings screen is
        // shown.
        fragment.isHandlingRejection = false
        openAppSettings(activity)
    }
}
