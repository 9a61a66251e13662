/*
 * Shows and wires a developer debug bar for Verifind tracking, and does nothing when
 * Conf.verifind4dEnabled() is false. setup() picks the first state of btnTracking from whether the
 * tracking service already runs. exitTrackingMode and applyTrackingMode swap that button's label
 * and click handler. Each handler calls the opposite method after acting, so the button toggles
 * between Start and Stop. The companion handlers receive the helper as `me` and reach the session
 * manager and the binding through it.
 */
package com.seldefen.sdk.ui

import android.view.View
import com.seldefen.sdk.DevMode
import com.seldefen.sdk.R
import com.seldefen.sdk.core.Conf
import com.seldefen.sdk.data.models.verifind4d.TrackingEndpointRequest
import com.seldefen.sdk.databinding.ActivitySeldeFenBinding
import com.seldefen.sdk.modules.verifind4d.core.TrackingRequestFacade
import com.seldefen.sdk.modules.verifind4d.providers.DeviceFingerPrintProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

class DevTrackingModeHelper(
	val a: SeldeFenActivity,
	val binding: ActivitySeldeFenBinding,
) {

	@Suppress("unused")
	private val scope = CoroutineScope(Dispatchers.IO)

	fun setup() {
		// Returning here leaves the debug views at their layout visibility and binds no listeners.
		if (!Conf.verifind4dEnabled()) return

		binding.apply {
			// view
			debugBar.visibility = View.VISIBLE
			devTrackingContainer.visibility =
				if (DevMode.Verifind.isDevLabsTrackingMode()) View.VISIBLE else View.GONE

			// A recreated screen whose service is still running starts in the Stop state rather
			// than Start.
			if (a.verifindSessionManager.isServiceRunning()) {
				applyTrackingMode()
			} else {
				exitTrackingMode()
			}

			// bind tracking listeners
			btnTest.setOnClickListener { view -> onTestClick(view) }
			btnStopImplicit.setOnClickListener { view ->
				onStopImplicitClick(this@DevTrackingModeHelper, view)
			}
			btnStopExplicit.setOnClickListener { view ->
				onStopExplicitClick(this@DevTrackingModeHelper, view)
			}
			btnTerminateTracking.setOnClickListener { view ->
				onTerminateTrackingClick(this@DevTrackingModeHelper, view)
			}

			// Both objects are created on each setup call and captured by the click lambda.
			// Listening starts now, so the provider is already listening when the button is
			// pressed.
			val trackingRequestFacade = TrackingRequestFacade(a, a.verifindSessionManager)
			val deviceFingerPrintProvider = DeviceFingerPrintProvider(a)
			deviceFingerPrintProvider.startListening()
			btnTestTrackingRequest.setOnClickListener { view ->
				sendTestTrackingRequest(
					this@DevTrackingModeHelper,
					trackingRequestFacade,
					deviceFingerPrintProvider,
					view,
				)
			}
			updateTrackingStatus()
		}
	}

	/**
	 * Start state: the next click starts mock tracking and switches to the Stop state.
	 */
	fun exitTrackingMode() {
		binding.apply {
			btnTracking.text = a.getString(R.string.start_tracking_title)
			btnTracking.setOnClickListener { view ->
				onStartTrackingClick(this@DevTrackingModeHelper, view)
			}
		}
	}

	/**
	 * Stop state: the next click stops tracking and switches back to the Start state.
	 */
	fun applyTrackingMode() {
		binding.apply {
			btnTracking.text = a.getString(R.string.stop_tracking_title)
			btnTracking.setOnClickListener { view ->
				onStopTrackingClick(this@DevTrackingModeHelper, view)
			}
		}
	}

	companion object {
		private fun onTestClick(view: View) {
		}

		private fun sendTestTrackingRequest(
			me: DevTrackingModeHelper,
			trackingRequestFacade: TrackingRequestFacade,
			deviceFingerPrintProvider: DeviceFingerPrintProvider,
			view: View,
		) {
			// With no payloads a click sends nothing. Otherwise the id, payloads and fingerprint
			// data are read at click time, not at setup.
			if (me.a.verifindSessionManager.hasPayloads()) {
				val trackingRequest = TrackingEndpointRequest(
					me.a.verifindSessionManager.getVerifindId(),
					me.a.verifindSessionManager.getPayloads(),
					deviceFingerPrintProvider.fingerPrintData,
				)
				trackingRequestFacade.sendTrackingRequest(trackingRequest)
			}
		}

		private fun onStartTrackingClick(me: DevTrackingModeHelper, view: View) {
			me.a.mockStartVerifindTracking(false, true)
			me.applyTrackingMode()
		}

		/**
		 * The implicit stop passes false and leaves btnTracking as it is, unlike the explicit stop
		 * below.
		 */
		private fun onStopImplicitClick(me: DevTrackingModeHelper, view: View) {
			me.a.verifindSessionManager.stopSession(false)
		}

		private fun onStopExplicitClick(me: DevTrackingModeHelper, view: View) {
			me.a.verifindSessionManager.stopSession()
			me.exitTrackingMode()
		}

		/**
		 * Unlike the stop handlers, terminating leaves the btnTracking label unchanged.
		 */
		private fun onTerminateTrackingClick(me: DevTrackingModeHelper, view: View) {
			me.a.terminateVerifindTracking()
		}

		private fun onStopTrackingClick(me: DevTrackingModeHelper, view: View) {
			me.a.stopVerifindTracking()
			me.exitTrackingMode()
		}
	}

	/**
	 * The result is one line, for example "[Has session: true] [Is active: false] [Tracking:
	 * false] [Num. payloads: 3]".
	 */
	fun updateTrackingStatus() {
		val hasSession = a.verifindSessionManager.hasSession()
		val isActive = a.verifindSessionManager.hasActiveSession()
		val payloadsCount = a.verifindSessionManager.getPayloads().size
		val isTracking = a.verifindSessionManager.isServiceRunning()
		binding.tvTrackingSessionStatus.text =
			"[Has session: $hasSession] " +
					"[Is active: $isActive] " +
					"[Tracking: $isTracking] " +
					"[Num. payloads: $payloadsCount]"
	}
}
