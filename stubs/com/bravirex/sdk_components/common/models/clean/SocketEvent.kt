// Stand-in for the SDK components' socket events, as the verification-flow socket delivers them.
package com.bravirex.sdk_components.common.models.clean

import com.bravirex.sdk_components.common.models.clean.input.Input

sealed class SocketEvent {
    object DummySocketEvent : SocketEvent()

    data class RoomJoined(
        val verificationInputs: List<Input>,
        val verificationFlow: VerificationFlow,
        val listOfWebConfigs: List<WebConfig>,
        val config: SdkConfig?,
    ) : SocketEvent()

    data class VerificationResultEvent(val result: VerificationResult) : SocketEvent()

    data class CountriesReceived(val result: List<Country>) : SocketEvent()
}
