/*
 * Forwards SDK events, exceptions and linkup requests to a new backend action object built from
 * the stored context on each call, and catches any Exception they throw by printing its stack
 * trace. The sending calls return early when Conf.backendDisabled is set.
 */
package com.seldefen.sdk.core.backend

import android.content.Context
import com.seldefen.sdk.core.Conf
import com.seldefen.sdk.core.backend.actions.BackendExceptionLogAction
import com.seldefen.sdk.core.backend.actions.BackendLinkupAction
import com.seldefen.sdk.core.backend.actions.BackendSdkEventAction
import com.seldefen.sdk.data.models.sdkbackend.SdkEvent

class Backend(val context: Context) {



    fun logEvent(params: SdkEvent.CoreParams) {
        if (Conf.backendDisabled) return
        try {
            BackendSdkEventAction(context).logEvent(params)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * This runs even when Conf.backendDisabled is set. Each flush has its own try, so a failure
     * while flushing exception logs still lets the event cache flush.
     */
    fun flushCacheables() {
        try {
            BackendExceptionLogAction(context).flushCache()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        try {
            BackendSdkEventAction(context).flushCache()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * title defaults to an empty string and map to null, and both are passed to the action as
     * given.
     */
    fun logException(
        ex: Throwable,
        title: String = "",
        map: HashMap<String, Any>? = null,
    ) {
        if (Conf.backendDisabled) return
        try {
            BackendExceptionLogAction(context).logException(ex, title, map)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    fun linkup(jalvoliaKeyExpiryDate: String) {
        if (Conf.backendDisabled) return

        try {
            BackendLinkupAction(context).linkup(jalvoliaKeyExpiryDate)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
}
