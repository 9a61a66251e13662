package com.seldefen.sdk.vendor.other

import android.content.Context
import com.seldefen.sdk.vendor.SessionTokenProvider
import com.seldefen.sdk.vendor.VendorSession
import com.seldefen.sdk.vendor.VendorSessionConfig

/**
 * Implements the same VendorSession contract as JalvoliaVendorSession, but without the vendor
 * processor interfaces, so it receives no scan-result callbacks.
 */
class OtherVendorSession(context: Context, sessionConfig: VendorSessionConfig) :
    VendorSession(context, sessionConfig) {

    override fun launchLivenessCheck(sessionToken: String) {
    }

    override fun launchPhotoIDMatch(sessionToken: String) {
        TODO("Not yet implemented")
    }

    override fun launchPhotoIDScan(sessionToken: String) {
    }

    override fun getSessionTokenProvider(): SessionTokenProvider {
        TODO("Not yet implemented")
    }

    override fun launchSession(productCode: String) {
        TODO("Not yet implemented")
    }
}
