/*
 * Runs a vendor identity-check session whose concrete steps come from a subclass. start stores the
 * listener, rejects product codes that fail isVendorDependentService, and passes accepted codes to
 * launchSession. Once a token is available, onSessionTokenReady chooses a photo-ID match, photo-ID
 * scan or liveness launch from the same product code. Results and errors go back through
 * sessionListener.
 */
package com.seldefen.sdk.vendor

import android.content.Context
import com.jalvolia.sdk.JalvoLiaFaceScanResultCallback
import com.jalvolia.sdk.JalvoLiaIDScanResult
import com.jalvolia.sdk.JalvoLiaIDScanResultCallback
import com.jalvolia.sdk.JalvoLiaSessionResult
import com.seldefen.sdk.core.logging.Logg
import com.seldefen.sdk.core.networking.SeldeFenRepo
import com.seldefen.sdk.ui.ErrorMsg

abstract class VendorSession(val context: Context, val sessionConfig: VendorSessionConfig) {
    val remoteApi = SeldeFenRepo(context)

    /**
     * Null until start runs; start assigns it even when the product code is then rejected.
     */
    var sessionListener: SessionListener? = null

    init {
        Logg.blockDebug("VendorProcessor-init") {
            Logg.debug("---> deviceKeyIdentifier: ${sessionConfig.deviceKeyIdentifier}")
            Logg.debug("---> publicEncryptionKey: ${sessionConfig.publicEncryptionKey}")
            Logg.debug("---> productionKeyText: ${sessionConfig.productionKeyText}")
        }
    }

    abstract fun getSessionTokenProvider(): SessionTokenProvider

    abstract fun launchSession(serviceIdentifier: String)

    abstract fun launchPhotoIDMatch(sessionToken: String)

    abstract fun launchPhotoIDScan(sessionToken: String)

    abstract fun launchLivenessCheck(sessionToken: String)

    /**
     * The ocr test ignores case but the nested tests do not; for example, "liveness_ocr" goes to
     * launchPhotoIDMatch, "ocr" to launchPhotoIDScan, and "face_verification" to
     * launchLivenessCheck.
     */
    fun onSessionTokenReady(productCode: String, sessionToken: String) {
        if (productCode.contains("ocr", ignoreCase = true)) {
            if (productCode.contains("liveness") ||
                productCode.contains("face_verification") ||
                productCode.contains("authentication")
            ) {
                launchPhotoIDMatch(sessionToken)
            } else {
                launchPhotoIDScan(sessionToken)
            }
        } else if (productCode.contains("face_verification") ||
            productCode.contains("liveness") ||
            productCode == "authentication"
        ) {
            launchLivenessCheck(sessionToken)
        }
    }

    fun start(productCode: String, sessionListener: SessionListener) {
        this.sessionListener = sessionListener

        if (!isVendorDependentService(productCode)) {
            Logg.debug("Service identifier is not vendor-dependent")
            return
        }

        launchSession(productCode)
    }

    interface SessionListener {
        fun onJalvoliaSessionResult(result: JalvoLiaSessionResult, callback: JalvoLiaFaceScanResultCallback)
        fun onJalvoliaIdScanResult(result: JalvoLiaIDScanResult, callback: JalvoLiaIDScanResultCallback)
        fun onError(error: ErrorMsg)
    }

    companion object {
        /**
         * The first three are substring matches and the last two exact, so "ocr_basic" is rejected
         * while "x_liveness" is accepted.
         */
        fun isVendorDependentService(productCode: String): Boolean {
            return listOf("liveness", "face_verification", "authentication").any { productCode.contains(it) } ||
                    listOf("ocr", "liveness_ocr").any { it == productCode }
        }
    }
}
