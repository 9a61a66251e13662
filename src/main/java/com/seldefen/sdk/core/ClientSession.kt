package com.seldefen.sdk.core

import android.content.Context
import com.google.gson.Gson
import com.seldefen.sdk.core.cache.PrefsCache
import com.seldefen.sdk.core.models.IntegrationMode
import com.seldefen.sdk.data.models.InitializeData
import com.seldefen.sdk.data.models.networking.JalvoliaCredentials

/** The current session's values, kept in the SDK's preferences. */
class ClientSession(context: Context) {
    private val prefs = PrefsCache(context)

    var token: String
        get() = prefs.getString("session:token") ?: ""
        set(value) = prefs.saveString("session:token", value)

    var deviceFingerprint: String
        get() = prefs.getString("session:device_fingerprint") ?: ""
        set(value) = prefs.saveString("session:device_fingerprint", value)

    var clientId: String
        get() = prefs.getString("session:client_id") ?: ""
        set(value) = prefs.saveString("session:client_id", value)

    var customerReference: String
        get() = prefs.getString("session:customer_reference") ?: ""
        set(value) = prefs.saveString("session:customer_reference", value)

    var integrationMode: IntegrationMode
        get() = IntegrationMode.fromModeValue(prefs.getString("session:integration_mode") ?: "")
        set(value) = prefs.saveString("session:integration_mode", value.modeValue)

    var flowRequestId: Long
        get() = prefs.getLong("session:flow_request_id")
        set(value) = prefs.saveLong("session:flow_request_id", value)

    var initializeData: InitializeData?
        get() = prefs.getString("session:initialize_data")?.let { Gson().fromJson(it, InitializeData::class.java) }
        set(value) = prefs.saveString("session:initialize_data", value?.let { Gson().toJson(it) })

    internal var jalvoliaCredentials: JalvoliaCredentials?
        get() = prefs.getString("session:jalvolia_credentials")?.let { Gson().fromJson(it, JalvoliaCredentials::class.java) }
        set(value) = prefs.saveString("session:jalvolia_credentials", value?.let { Gson().toJson(it) })
}
