/*
 * Processes the result of sending a tracking request. Failures are logged and a toast action is
 * handed to _debug. A non-null success clears the sent payloads, updates or flags the session's
 * remaining time, and completes the session once the server reports it ended. A null success
 * payload is reported to the backend with the request attached.
 */
package tracking

import com.seldefen.sdk.core.backend.actions.BackendExceptionLogAction
import com.seldefen.sdk.core.errors.ControlledException
import com.seldefen.sdk.core.networking.Result
import com.seldefen.sdk.core.util._debug
import com.seldefen.sdk.data.models.sdkbackend.SdkEvent
import com.seldefen.sdk.data.models.verifind4d.TrackingEndpointRequest
import com.seldefen.sdk.data.models.verifind4d.TrackingEndpointResponse
import com.seldefen.sdk.modules.verifind4d.trackingLog
import com.seldefen.sdk.modules.verifind4d.core.TrackingRequestFacade
import com.seldefen.sdk.ui.verifindLogcat

internal class TrackingResponseHandler(
    private val request: TrackingEndpointRequest,
    private val facade: TrackingRequestFacade
) : Function1<Result<TrackingEndpointResponse>, Unit> {
    override fun invoke(trackingResponse: Result<TrackingEndpointResponse>) {
        // Loading results match neither branch and are ignored.
        if (trackingResponse is Result.Failure) {
            verifindLogcat.logger()
                .channel("TrackingRequestFacade")
                .debug("tracking request failed")
            // The toast is wrapped in an action and passed to _debug rather than shown directly.
            _debug(TrackingFailureToast(facade, trackingResponse))
        } else if (trackingResponse is Result.Success<*>) {
            val scopedLogcat = verifindLogcat.logger().scope("TrackingRequest.successResponse")
            scopedLogcat.debug("--> Tracking request sent for verifindId ${request.verifindId}")
            val tracking = trackingResponse.data as TrackingEndpointResponse?
            if (tracking != null) {
                scopedLogcat.debug("[sendTrackingRequest] TrackingRequest sent to server")
                trackingLog(
                    facade.context,
                    "TrackingRequestFacade",
                    "[sendTrackingRequest] TrackingRequest sent to server"
                )

                // Payloads are cleared as soon as a non-null response arrives, before any session
                // checks and whether or not the session is still active.
                facade.sessionManager.clearPayloads()

                // An active session with zero or negative time left is contradictory. It is
                // reported as a controlled exception and the stored remaining time is not updated;
                // any exception from reporting is printed and swallowed.
                if (tracking.isSessionActive && tracking.timeRemainingInSeconds <= 0) {
                    try {
                        verifindLogcat.logger()
                            .channel("TrackingRequestFacade")
                            .error("WARNING. isSessionActive is true but timeRemainingInSeconds is zero/null")
                        val ex = ControlledException("(tracking endpoint) isSessionActive is true but timeRemainingInSeconds is zero/null")
                        val action = BackendExceptionLogAction(facade.context)
                        action.logException(ex)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    facade.sessionManager.updateTimeRemaining(tracking.timeRemainingInSeconds)
                }

                // Session has ended on the server so we follow suit
                if ((tracking.timeRemainingInSeconds <= 0) || !tracking.isSessionActive) {
                    // Reached when time left is zero or less, or the session is inactive. For
                    // example, active with 0 seconds gets the warning above and then ends here,
                    // while inactive with 120 seconds first stores 120 and still ends.
                    facade.backend.logEvent(
                        SdkEvent.CoreParams(
                            name = "tracking_response_session_ended"
                        )
                    )
                    scopedLogcat.debug("[tracking request response] Session is ended. Completing the session...")
                    trackingLog(
                        facade.context,
                        "TrackingRequestFacade",
                        "[tracking request response] Session is ended. Completing the session..."
                    )
                    facade.sessionManager.completeSession()
                }
            } else {
                facade.backend.logException(
                    ex = ControlledException("trackingResponse is null"),
                    map = hashMapOf("requestData" to request)
                )
            }
        }
    }
}
