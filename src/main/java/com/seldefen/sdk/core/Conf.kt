package com.seldefen.sdk.core

import com.seldefen.sdk.modules.verifind4d.Impl1BSvcLocTick
import com.seldefen.sdk.modules.verifind4d.Impl1CAlarmMgr
import com.seldefen.sdk.modules.verifind4d.Impl1DWrkMgrTick
import com.seldefen.sdk.modules.verifind4d.Impl1Svc
import com.seldefen.sdk.modules.verifind4d.Impl1SvcCustomShorterTicks
import com.seldefen.sdk.modules.verifind4d.Impl2WorkMgr
import com.seldefen.sdk.modules.verifind4d.VerifindImpl

/**
 * The SDK's configuration. The two base URLs come from settings: the system property
 * `seldefen.baseUrl` / `seldefen.backendUrl`, else the environment variable `SELDEFEN_BASE_URL` /
 * `SELDEFEN_BACKEND_URL`, else a service on this machine.
 */
object Conf {
    private fun setting(property: String, env: String, default: String): String =
        System.getProperty(property) ?: System.getenv(env) ?: default

    /** The verification service. */
    val seldeFenBaseUrl: String
        get() = setting("seldefen.baseUrl", "SELDEFEN_BASE_URL", "http://127.0.0.1:8089")

    /** The SDK backend that receives logs and events. */
    val backendBaseUrl: String
        get() = setting("seldefen.backendUrl", "SELDEFEN_BACKEND_URL", seldeFenBaseUrl)

    var isDebug = false
    var isProductionEnvironment = true
    var backendDisabled = false
    var preventDebugLogsInReleaseVariant = false
    var showDevMessage = false

    /** The integration source given to [SeldeFenSdk.s]. */
    fun retrieveSource(): String = SeldeFenSdk.source

    fun verifind4dEnabled(): Boolean = true

    /** Verifind 4D tracking: the variant in use and its settings. */
    object Verifind {
        const val SPOT_CHECK_INTERVAL_MINUTES = 5
        var allowFileLogs = false
        var preventTrackingLogs = false

        /** The tracking variant; tests switch it. */
        var impl: VerifindImpl = Impl1Svc()

        fun implUsesService() = impl.usesService()
        fun isImpl1Service() = impl.codename == Impl1Svc.CODENAME
        fun isImpl1WithLocationTick() = impl is Impl1BSvcLocTick
        fun isImpl1WithAlarmTick() = impl is Impl1CAlarmMgr
        fun isImpl1dWorkManagerTick() = impl is Impl1DWrkMgrTick
        fun isImpl1WithCustomShorterTicks() = impl is Impl1SvcCustomShorterTicks
        fun isImpl2WorkManager() = impl is Impl2WorkMgr
    }
}
