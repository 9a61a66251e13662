package com.seldefen.sdk.modules.verifind4d.core

import android.content.Context
import com.seldefen.sdk.DevMode
import com.seldefen.sdk.core.ClientSession
import com.seldefen.sdk.core.backend.Backend
import com.seldefen.sdk.core.networking.SeldeFenRepo
import com.seldefen.sdk.data.models.verifind4d.TrackingEndpointRequest
import com.seldefen.sdk.modules.verifind4d.trackingLog
import com.seldefen.sdk.ui.verifindLogcat
import tracking.TokenRefreshHandler
import tracking.TrackingResponseHandler

class TrackingRequestFacade(
    val context: Context,
    val sessionManager: VerifindSessionManager
) {
    val backend = Backend(context)

    companion object {
          const val scope = "TrackingRequestFacade"
    }

    internal fun sendTrackingRequest(requestData: TrackingEndpointRequest) {
        // Runs only after a token is fetched; the token argument itself is unused here.
        val onTokenReceived: (String) -> Unit = { _ ->
            trackingLog(context, scope, "Token fetched.")
            trackingLog(context, scope, "--> Sending tracking request...")
            val responseHandler = TrackingResponseHandler(requestData, this)
            val repo = SeldeFenRepo(context)
            if (DevMode.Verifind.useMockTrackingEndpointRequest())
                repo.mockSendTrackingRequest(requestData, responseHandler)
            else
                repo.sendTrackingRequest(requestData, responseHandler)
        }

        // Without initialize data no token can be fetched, so the request is dropped after a debug
        // log and nothing here retries it.
        val initializeData = ClientSession(context).initializeData ?: run {
            verifindLogcat.logger().scope("TrackingRequestFacade:getToken()").debug("null initializeData")
            return
        }

        trackingLog(context, scope, "Fetching token...")
        SeldeFenRepo(context).initialize(initializeData, TokenRefreshHandler(this, onTokenReceived))
    }
}
