/*
 * Maps service codes to drawable icons, opens this app's page in system settings and provides two
 * small inline helpers.
 */
package com.seldefen.sdk.core.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.seldefen.sdk.R
import com.seldefen.sdk.core.backend.actions.BackendExceptionLogAction

/**
 * Both digital_identity and identity_document use the same drawable; a code not listed looks up as
 * null.
 */
internal val serviceCodeIcons = hashMapOf(
    "address" to R.drawable.address_icon,
    "biometrics" to R.drawable.biometrics,
    "digital_identity" to R.drawable.digital_identity,
    "identity_document" to R.drawable.digital_identity,
    "business_identity" to R.drawable.business,
    "background_verification" to R.drawable.background_verification,
    "account_number" to R.drawable.bank_account,
    "asset" to R.drawable.assets,
)

/**
 * Returns the shared map itself, so changes made through it are seen by every caller.
 */
internal fun getServiceCodeIconsMap(): HashMap<String, Int> = serviceCodeIcons

/**
 * FLAG_ACTIVITY_NEW_TASK allows starting from a non-Activity context. Any failure is logged
 * through BackendExceptionLogAction instead of being thrown to the caller.
 */
fun openAppSettings(context: Context){
    try {
        Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            val uri = Uri.fromParts("package", context.packageName, null)
            data = uri
            context.startActivity(this)
        }
    } catch (e: Exception) {
        BackendExceptionLogAction(context).logException(e)
    }
}

internal inline fun _debug(action: () -> Unit) {
}

fun _not(bool: Boolean) = !bool
