/*
 * Models the initialize response, binding each property to its JSON key via Gson's SerializedName.
 * Settings, token and credentials default to fresh instances and metadata to null; environment,
 * carrying app and credentials environment names and a white-label flag, has no default.
 */
package com.seldefen.sdk.data.models.networking

import com.google.gson.annotations.SerializedName

internal data class InitializeResponse(
    @SerializedName("sdkSettings")
    val sdkSettings: SdkSettings = SdkSettings(),
    @SerializedName("token")
    val token: Token = Token(),
    @SerializedName("jalvoLiaCredentials")
    val jalvoliaCredentials: JalvoliaCredentials = JalvoliaCredentials(),
    @SerializedName("metadata")
    val metadata: InitMetadata? = null,
    @SerializedName("environment")
    val environment: Environment
) : ResponseContract {

    data class Environment(
        @SerializedName("appEnvironment")
        val appEnvironment: String,
        @SerializedName("credentialsEnvironment")
        val credentialsEnvironment: String,
        @SerializedName("allowedWhiteLabel")
        val allowedWhiteLabel: Boolean,
    )
}
