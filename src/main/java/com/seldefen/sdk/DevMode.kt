package com.seldefen.sdk

import android.graphics.Color
import com.seldefen.sdk.core.UiConfig

/** Developer switches. All are off, so the SDK runs as released. */
object DevMode {
    fun shouldUseMockUiConfig(): Boolean = false

    /** A theme that differs from the default, to check theming without a session's colours. */
    val MOCK_UI_CONFIG = UiConfig(
        primaryColor = Color.parseColor("#00897B"),
        secondaryColor = Color.parseColor("#00695C"),
        backgroundColor = Color.parseColor("#FFFFFF"),
        disablePrimaryColor = Color.parseColor("#B2DFDB"),
    )

    /** Verifind 4D tracking switches. */
    object Verifind {
        fun isDevLabsTrackingMode(): Boolean = false
        fun useMockTrackingEndpointRequest(): Boolean = false
        fun shouldIgnoreTrackingRequest(): Boolean = false
        fun isLocalDebugTrackingServiceMode(): Boolean = false
        var mockTrackingIntervalInSeconds = 30L
    }
}
