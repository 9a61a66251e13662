/*
 * Collects device details once, at construction, through DeviceDetailsHelper, which gets the
 * application context. startListening and stopListening do nothing, so deviceInfoData keeps that
 * first snapshot for the provider's whole life.
 */
package com.seldefen.sdk.modules.verifind4d.providers.deviceinfo

import android.content.Context

import com.seldefen.sdk.data.models.verifind4d.DeviceInfoData
import com.seldefen.sdk.modules.verifind4d.providers.DeviceDetailsHelper
import com.seldefen.sdk.modules.verifind4d.providers.TrackingDataProvider

internal class DeviceInfoDataProvider(context: Context) : TrackingDataProvider() {
    var deviceInfoData: DeviceInfoData = DeviceDetailsHelper(context.applicationContext).getAllDeviceInfo()
        private set

    override fun startListening() {}

    override fun stopListening() {}
}
