package com.seldefen.sdk.core.backend.actions

import android.content.Context
import com.seldefen.sdk.core.ClientSession
import com.seldefen.sdk.core.backend.BackendApi

/**
 * Base for actions that call the backend API with the device's client session.
 */
abstract class BackendAction(val context: Context) {
    /**
     * Every action builds its own session from the context.
     */
    val clientSession = ClientSession(context)
    val deviceFingerprint = clientSession.deviceFingerprint

    /**
     * The token is read once, when the action is constructed.
     */
    val api = BackendApi(clientSession.token)

}
