/*
 * Supplies session tokens for a Context, reporting either a token or a possibly null error through
 * the callback.
 */
package com.seldefen.sdk.vendor

import android.content.Context

abstract class SessionTokenProvider(val context: Context) {
    interface SessionTokenCallback {
        fun onSessionTokenReceived(sessionToken: String)

        fun onSessionTokenError(error: String?)
    }

    abstract fun getSessionToken(sessionTokenCallback: SessionTokenCallback)
}
