package app.permission

import com.seldefen.sdk.ui.permissions.ui.BasePermissionFragment

/** Clears the fragment's rejection flag and cancels the permission flow. */
class CancelCallback(
    val fragment: BasePermissionFragment
) : () -> Unit {
    override fun invoke() {
        // Reset before cancelling, so the flag is false while fnCancel runs.
        fragment.isHandlingRejection = false
        fragment.fnCancel()
    }
}
