package com.seldefen.sdk.modules.verifind4d.core

import android.content.Context
import android.location.Location
import com.seldefen.sdk.DevMode
import com.seldefen.sdk.core.ClientSession
import com.seldefen.sdk.core.Conf
import com.seldefen.sdk.core.util.DateUtil
import com.seldefen.sdk.core.util.StringPack
import com.seldefen.sdk.core.util._not
import com.seldefen.sdk.core.util.hasNetwork
import com.seldefen.sdk.data.models.verifind4d.LocationData
import com.seldefen.sdk.data.models.verifind4d.SpotCheckPayload
import com.seldefen.sdk.data.models.verifind4d.TrackingEndpointRequest
import com.seldefen.sdk.modules.verifind4d.providers.AccelerometerDataProvider
import com.seldefen.sdk.modules.verifind4d.providers.DeviceFingerPrintProvider
import com.seldefen.sdk.modules.verifind4d.providers.MotionDetectionDataProvider
import com.seldefen.sdk.modules.verifind4d.providers.StepCountDataProvider
import com.seldefen.sdk.modules.verifind4d.providers.deviceinfo.DeviceInfoDataProvider
import com.seldefen.sdk.modules.verifind4d.providers.location.LocationDataProvider
import com.seldefen.sdk.modules.verifind4d.trackingInstanceLog
import com.seldefen.sdk.modules.verifind4d.trackingLog

class TrackingSpotCheckManager(private val context: Context) {

    companion object {
        const val SCOPE = "TrackingSpotCheckManager"
    }

    internal val stepCountProvider = StepCountDataProvider(context)
    internal val accelerometerProvider = AccelerometerDataProvider(context)
    internal val motionDetectionProvider = MotionDetectionDataProvider(context)
    internal val locationProvider = LocationDataProvider(context)
    internal val deviceInfoProvider = DeviceInfoDataProvider(context)
    internal val deviceFingerprintProvider = DeviceFingerPrintProvider(context)
    val sessionManager = VerifindSessionManager(context)
    val clientSession = ClientSession(context)

    var active = false

    fun activate(): TrackingSpotCheckManager {
        // When location comes from the location tick, the provider's own listener stays off and
        // captureData relies on the location passed in.
        if (_not(Conf.Verifind.isImpl1WithLocationTick())) {
            locationProvider.startListening()
        }
        stepCountProvider.startListening()
        accelerometerProvider.startListening()
        motionDetectionProvider.startListening()
        deviceInfoProvider.startListening()
        deviceFingerprintProvider.startListening()
        active = true
        return this
    }

    /**
     * Built on first send, so offline or skipped runs never create the facade or its Backend.
     */
    private val requestFacade: TrackingRequestFacade by lazy {
        TrackingRequestFacade(context, sessionManager)
    }

    /**
     * Does nothing until activate. A null location falls back to the provider's last reading,
     * which may itself be null and is then sent as null.
     */
    fun captureData(location: Location?) {
        if (active) {
            val locationData = location?.let {
                LocationData(it.latitude, it.longitude)
            } ?: locationProvider.locationData

            // Location gets its own timestamp, taken just before the shared capturedAt used for
            // the other readings.
            locationData?.capturedAt = DateUtil.now()

            val capturedAt = DateUtil.now()

            val stepCountData = stepCountProvider.stepCountData?.apply {
                this.capturedAt = capturedAt
            }

            val motionDetectionData = motionDetectionProvider.motionDetectionData?.apply {
                this.capturedAt = capturedAt
            }

            val accelerometerData = accelerometerProvider.accelerometerData?.apply {
                this.capturedAt = capturedAt
            }

            // deviceInfoData is non-null, so it always carries a timestamp, unlike the other
            // readings.
            val deviceInfoData = deviceInfoProvider.deviceInfoData.apply {
                this.capturedAt = capturedAt
            }

            val payload = SpotCheckPayload(
                stepCountData = stepCountData,
                motionData = motionDetectionData,
                accelerometerData = accelerometerData,
                locationData = locationData,
                deviceInfoData = deviceInfoData,
            )


            // The payload is saved before the network check, so it is kept even when offline.
            val pack = StringPack().apply {
                sessionManager.savePayload(payload)
                add("Payload saved")
                add("numPayloads: ${sessionManager.getPayloads().size}")
                add("locationData: ${payload.locationData}")
                add("stepCountData: ${payload.stepCountData}")
            }

            val verifindId = sessionManager.getVerifindId()
            // The request sends every saved payload, not just the one captured now.
            val payloads = sessionManager.getPayloads()
            val fingerprintData = deviceFingerprintProvider.fingerPrintData
            // An empty provider fingerprint falls back to the session's stored fingerprint.
            val deviceFingerPrint = if (fingerprintData.isEmpty()) clientSession.deviceFingerprint
            else fingerprintData

            val request = TrackingEndpointRequest(verifindId, payloads, deviceFingerPrint)

            trackingLog(context, SCOPE, pack.build())

            trackingLog(context, SCOPE, "******** SEND TRACKING REQUEST ********")

            if (context.hasNetwork) {
                // Local debug tracking service mode skips sending silently; only the ignore flag
                // logs a note.
                val skipSending = DevMode.Verifind.shouldIgnoreTrackingRequest()
                        || DevMode.Verifind.isLocalDebugTrackingServiceMode()
                if (skipSending.not()) {
                    requestFacade.sendTrackingRequest(request)
                } else if (DevMode.Verifind.shouldIgnoreTrackingRequest()) {
                    trackingLog(context, SCOPE, "+++ NOTE: In debug testing mode - tracking request not sent. +++")
                }
                trackingInstanceLog(context)
            } else {
                // Offline, the payload stays in sessionManager.payloads, which the next request
                // sends along.
                trackingInstanceLog(context, "*** [NO INTERNET] ***")
                trackingLog(context, SCOPE, "No network. Save payload for later.")
            }
        }
    }

    fun deactivate() {
        // Mirrors activate: the location listener is stopped only when activate started it.
        if (_not(Conf.Verifind.isImpl1WithLocationTick())) locationProvider.stopListening()
        stepCountProvider.stopListening()
        accelerometerProvider.stopListening()
        motionDetectionProvider.stopListening()
        deviceInfoProvider.stopListening()
        deviceFingerprintProvider.stopListening()
        active = false
    }
}
