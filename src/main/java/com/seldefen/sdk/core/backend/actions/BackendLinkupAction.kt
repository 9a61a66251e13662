/*
 * Gathers device details, the configured source and client session values into a LinkupRequestDto
 * and sends it through the backend API, with the request and its result written to the backend
 * logger only inside _debug blocks.
 */
package com.seldefen.sdk.core.backend.actions

import android.content.Context
import com.jalvolia.sdk.JalvoLiaSDK
import com.seldefen.sdk.core.Conf
import com.seldefen.sdk.core.networking.Result
import com.seldefen.sdk.core.util.Utils
import com.seldefen.sdk.core.util._debug
import com.seldefen.sdk.data.models.sdkbackend.LinkupRequestDto
import com.seldefen.sdk.modules.verifind4d.providers.DeviceDetailsHelper
import com.seldefen.sdk.ui.backendLogcat

internal class BackendLinkupAction(context: Context) : BackendAction(context) {
    /**
     * jalvoliaKeyExpiryDate is forwarded unchanged, with no format check here.
     */
    fun linkup(jalvoliaKeyExpiryDate: String) {
        try {
            val deviceDetailsHelper = DeviceDetailsHelper(context)
            val deviceDetails = deviceDetailsHelper.getAllDeviceInfo()
            val source = Conf.retrieveSource()
            val customerReference = clientSession.customerReference
            val deviceFingerprint = clientSession.deviceFingerprint
            val manufacturer = deviceDetailsHelper.getManufacturer()
            val deviceModel = deviceDetails.deviceModel
            val operatingSystem = deviceDetails.operatingSystem
            // The fingerprint comes from the session and the manufacturer from a direct helper
            // call, while model and OS come from the getAllDeviceInfo snapshot.
            val device = LinkupRequestDto.Device(deviceFingerprint, manufacturer, deviceModel, operatingSystem)
            // A fixed string, sent unchanged with every linkup request.
            val sdkVersion = "1.1.45"
            val jalvoliaVersion = JalvoLiaSDK.version()
            // The arguments are positional, so their order must match the LinkupRequestDto
            // constructor.
            val request = LinkupRequestDto(source, customerReference, device, sdkVersion, jalvoliaKeyExpiryDate, jalvoliaVersion)
            _debug { backendLogcat.logger().scope("BackendLinkupAction.linkup()").debug(Utils.toJson(request, true)) }
            // The outcome of the linkup call is only reported through debug logging
            api.linkup(request) { result ->
                _debug {
                    // Result variants other than Success and Failure are ignored.
                    when (result) {
                        is Result.Success -> backendLogcat.logger().debug("success: linkup")
                        is Result.Failure -> backendLogcat.logger().debug("err: linkup: ${result.exception.message}")
                        else -> {}
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception raised while building or dispatching the request is printed here, so
            // linkup never throws to its caller.
            e.printStackTrace()
        }
    }
}
