package com.seldefen.sdk.core.permissions

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

/**
 * Asks for [permissions] from [fragment]. [register] must run before the fragment is started (in
 * onCreate); [execute] then shows the system request.
 */
class PermissionTask(private val fragment: Fragment, private val permissions: List<String>) {
    private var launcher: ActivityResultLauncher<Array<String>>? = null

    /**
     * All granted calls [onGrantedCallback]; any refused calls [onRejectedCallback]; a request that
     * ends without an answer (an empty result) calls [onDeniedCallback].
     */
    fun register(
        onGrantedCallback: () -> Unit,
        onRejectedCallback: () -> Unit,
        onDeniedCallback: () -> Unit,
    ): PermissionTask {
        launcher = fragment.registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { results ->
            when {
                results.isEmpty() -> onDeniedCallback()
                results.values.all { it } -> onGrantedCallback()
                else -> onRejectedCallback()
            }
        }
        return this
    }

    fun execute() {
        launcher?.launch(permissions.toTypedArray())
    }

    companion object {
        fun isGranted(context: Context, permissions: List<String>): Boolean = permissions.all {
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }

        fun shouldShowRationaleUI(activity: Activity, permissions: List<String>): Boolean = permissions.any {
            ActivityCompat.shouldShowRequestPermissionRationale(activity, it)
        }
    }
}
