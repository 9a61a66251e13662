/*
 * Runs an identity-verification session through the Jalvolia SDK. launchSession initializes the
 * SDK in production mode with keys from the session config. On success it fetches a session token
 * from the remote API and passes it, with the product code, to onSessionTokenReady. The three
 * launch methods start the SDK's session activity for a liveness check, an ID scan, or a
 * face-plus-ID match, registering this object as the matching processor. Scan results the SDK
 * hands back are forwarded, with its callbacks, to sessionListener, and init or token failures
 * reach sessionListener.onError as toasts.
 */
package com.seldefen.sdk.vendor.jalvolia

import android.content.Context
import com.jalvolia.sdk.JalvoLiaCustomization
import com.jalvolia.sdk.JalvoLiaFaceScanProcessor
import com.jalvolia.sdk.JalvoLiaFaceScanResultCallback
import com.jalvolia.sdk.JalvoLiaIDScanProcessor
import com.jalvolia.sdk.JalvoLiaIDScanResult
import com.jalvolia.sdk.JalvoLiaIDScanResultCallback
import com.jalvolia.sdk.JalvoLiaSDK
import com.jalvolia.sdk.JalvoLiaSessionActivity
import com.jalvolia.sdk.JalvoLiaSessionResult
import com.seldefen.sdk.core.cache.SdkSettingsPref
import com.seldefen.sdk.core.logging.Logg
import com.seldefen.sdk.core.networking.Result
import com.seldefen.sdk.ui.ErrorMsg
import com.seldefen.sdk.ui.MessageBehaviour
import com.seldefen.sdk.vendor.SessionTokenProvider
import com.seldefen.sdk.vendor.VendorSession
import com.seldefen.sdk.vendor.VendorSessionConfig
import java.util.UUID

class JalvoliaVendorSession(context: Context, sessionConfig: VendorSessionConfig) :
    VendorSession(context, sessionConfig), JalvoLiaFaceScanProcessor, JalvoLiaIDScanProcessor {

    /**
     * Read once at construction and used only when launchSession builds the themer.
     */
    val uiConfig = SdkSettingsPref(context).uiConfig


    override fun getSessionTokenProvider(): SessionTokenProvider {
        return object : SessionTokenProvider(context) {
            override fun getSessionToken(sessionTokenCallback: SessionTokenCallback) {

                // A fresh random id is made for each token request and embedded by the SDK into
                // the user-agent string, so no two requests share a session id.
                val sessionId = UUID.randomUUID().toString()
                // Success and Failure each end in exactly one callback; Loading is ignored and
                // triggers neither.
                remoteApi.postFetchVendorSessionToken(JalvoLiaSDK.createJalvoLiaAPIUserAgentString(sessionId)) { result ->
                    when (result) {
                        is Result.Success -> {
                            // A Success with null data goes to the run block below, while data
                            // whose sessionToken is null reports its own error, so the received
                            // callback only ever gets a non-null token.
                            result.data?.apply {
                                if (sessionToken == null) {
                                    Logg.debug("Null session token")
                                    sessionTokenCallback.onSessionTokenError("Null session token")
                                } else {
                                    sessionTokenCallback.onSessionTokenReceived(sessionToken)
                                }
                            } ?: run {
                                sessionTokenCallback.onSessionTokenError("No data returned for session token request")
                            }
                        }
                        is Result.Failure -> {
                            // Falls back to a fixed text when the exception carries no message.
                            sessionTokenCallback.onSessionTokenError(
                                result.exception.message ?: "Unknown error (sesstkn)"
                            )
                        }
                        is Result.Loading -> {}
                    }
                }
            }
        }
    }


    override fun launchLivenessCheck(sessionToken: String) {
        Logg.debug("--> launching LivenessCheck...")
        // This class is both processor types, so the overload has to be picked explicitly
        JalvoLiaSessionActivity.createAndLaunchSession(
            context,
            this@JalvoliaVendorSession as JalvoLiaFaceScanProcessor,
            sessionToken
        )
    }

    /**
     * Sets the global upload-screen texts for the front, back, confirmed-info, NFC and ID-details
     * upload stages before the session starts, so this flow's upload screens show them.
     */
    override fun launchPhotoIDMatch(sessionToken: String) {
        Logg.debug("--> launching PhotoIDMatch...")

        // Customize the upload message override strings
        JalvoLiaCustomization.setIDScanUploadMessageOverrides(
            "Uploading\nEncrypted\nID Scan", "Still Uploading...\nSlow Connection",
            "Upload Complete", "Processing ID Scan", "Uploading\nEncrypted\nBack of ID",
            "Still Uploading...\nSlow Connection", "Upload Complete",
            "Processing Back of ID", "Uploading\nYour Confirmed Info",
            "Still Uploading...\nSlow Connection", "Upload Complete",
            "Processing", "Uploading Encrypted\nNFC Details",
            "Still Uploading...\nSlow Connection", "Upload Complete",
            "Processing\nNFC Details", "Uploading Encrypted\nID Details",
            "Still Uploading...\nSlow Connection", "Upload Complete",
            "Processing\nID Details"
        )


        // Passing this twice registers both processors. A photo ID match therefore calls back
        // through both processSessionWhileJalvoLiaSDKWaits and processIDScanWhileJalvoLiaSDKWaits.
        JalvoLiaSessionActivity.createAndLaunchSession(
            context,
            this@JalvoliaVendorSession,
            this@JalvoliaVendorSession,
            sessionToken
        )
    }

    override fun launchPhotoIDScan(sessionToken: String) {
        Logg.debug("--> launching PhotoIDScan...")
        // The result-screen texts are set on the global customization before launching, just as
        // the upload texts are in the photo ID match flow.
        JalvoLiaCustomization.setIDScanResultScreenMessageOverrides(
            "ID Scan Complete", "Front of ID\nScanned",
            "Front of ID\nScanned", "ID Scan Complete",
            "Back of ID\nScanned", "Passport Scan Complete",
            "Passport Scanned", "Photo ID Scan\nComplete",
            "ID Scan Complete", "Face Didn't Match\nHighly Enough",
            "ID Document\nNot Fully Visible", "ID Text Not Legible",
            "ID Type Mismatch\nPlease Try Again", "ID Details\nUploaded"
        )

        // This class is both processor types, so the overload has to be picked explicitly
        JalvoLiaSessionActivity.createAndLaunchSession(
            context,
            this@JalvoliaVendorSession as JalvoLiaIDScanProcessor,
            sessionToken
        )
    }


    /**
     * Called by the SDK for face scans; if sessionListener is null the result is dropped and
     * faceScanResultCallback is never invoked here.
     */
    override fun processSessionWhileJalvoLiaSDKWaits(
        sessionResult: JalvoLiaSessionResult,
        faceScanResultCallback: JalvoLiaFaceScanResultCallback
    ) {
        sessionListener?.onJalvoliaSessionResult(sessionResult, faceScanResultCallback)
    }

    /**
     * ID-scan counterpart of the face-scan handler; with no listener set, idScanResultCallback is
     * likewise not invoked.
     */
    override fun processIDScanWhileJalvoLiaSDKWaits(
        scanResult: JalvoLiaIDScanResult,
        idScanResultCallback: JalvoLiaIDScanResultCallback
    ) {
        sessionListener?.onJalvoliaIdScanResult(scanResult, idScanResultCallback)
    }



    /**
     * Control passes from SDK init, through the initialize callback, to token fetch, and then to
     * onSessionTokenReady; any failure stops the chain at onError.
     */
    override fun launchSession(productCode: String) {

        Logg.debug("---> Initializing Jalvolia...")
        val initializeCallback = object : JalvoLiaSDK.InitializeCallback() {
            override fun onCompletion(success: Boolean) {
                if (success) {
                    Logg.debug("---> ✅ JalvoliaSDK initialized")

                    // A new provider object is created on each successful init, and each one
                    // issues its own token request.
                    val provider = getSessionTokenProvider()
                    provider.getSessionToken(object : SessionTokenProvider.SessionTokenCallback {
                        override fun onSessionTokenError(error: String?) {

                            Logg.errorDebug("---> ❗️ Error obtaining sessionToken - $error")
                            Logg.log("---> Error obtaining session token")
                            // When error is null, message becomes an empty string, while
                            // userMessage embeds error through a string template.
                            sessionListener?.onError(
                                ErrorMsg(
                                    message = error ?: "",
                                    userMessage = "(sesstkn) $error",
                                    subject = "Error obtaining sessionToken",
                                    messageBehaviour = MessageBehaviour.TOAST
                                )
                            )
                        }

                        override fun onSessionTokenReceived(sessionToken: String) {
                            // productCode is captured from the enclosing launchSession call and
                            // carried through to the token-ready step.
                            onSessionTokenReady(productCode, sessionToken)
                        }
                    })

                } else {

                    // The SDK status text becomes the technical message, while the user sees only
                    // a generic retry prompt.
                    val status = JalvoLiaSDK.getStatus(context).toString()
                    Logg.debug("---> ❗️ JalvoliaSDK NOT INITIALIZED!!! - $status")

                    sessionListener?.onError(
                        ErrorMsg(
                            message = status,
                            userMessage = "Process initialization error. Pls try again later.",
                            subject = "JalvoliaSDK not initialized",
                            messageBehaviour = MessageBehaviour.TOAST
                        )
                    )
                }
            }
        }


        Logg.debug("--> Jalvolia: Initializing in Production Mode")

        // All three key values come straight from sessionConfig; the result arrives only through
        // initializeCallback.onCompletion.
        JalvoLiaSDK.initializeInProductionMode(
            context,
            sessionConfig.productionKeyText,
            sessionConfig.deviceKeyIdentifier,
            sessionConfig.publicEncryptionKey,
            initializeCallback
        )


        // The theme is applied on every launchSession call, after the initialize call is made and
        // whatever success value the callback reports.
        val theme = JalvoliaThemer(context, uiConfig)
        theme.applyTheme()
    }

}
