package com.seldefen.sdk.vendor

import android.view.View
import android.widget.TextView
import com.jalvolia.sdk.JalvoLiaSessionActivity
import com.seldefen.sdk.R
import com.seldefen.sdk.data.models.networking.JalvoliaCredentials
import com.seldefen.sdk.modules.collection.ProductFieldsFragment
import com.seldefen.sdk.ui.SdkRun
import com.seldefen.sdk.ui.dialog.StatusDialog
import com.seldefen.sdk.vendor.jalvolia.JalvoliaVendorSession
import com.seldefen.sdk.views.v2.BaseTextInputFieldView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.ServiceRoutes
import standin.VerificationService
import testutil.runMainUntil

/**
 * The fields page's submit, refused at the vendor's production-key check as the stand-in always refuses it (only the
 * vendor can verify its key); then, from behind the check, what its success does: a session built as
 * ProductFieldsFragment.startVendorSession builds it, with the fragment as its listener, takes its token from the
 * service and goes on with it. The scan activity that starts is run.
 */
fun SdkRun.scanBehindTheKeyCheck(fragment: ProductFieldsFragment) {
    val toasts = ShadowToast.shownToastCount()
    fragment.requireView().findViewById<View>(R.id.continueBtn)!!.performClick()
    runMainUntil { ShadowToast.shownToastCount() > toasts }
    val keys = fragment.clientSession.jalvoliaCredentials ?: JalvoliaCredentials()
    val session = JalvoliaVendorSession(fragment.requireContext(),
        VendorSessionConfig(keys.deviceKeyIdentifier, keys.publicFaceScanEncryptionKey, keys.productionKeyText))
    session.sessionListener = fragment
    session.getSessionTokenProvider().getSessionToken(object : SessionTokenProvider.SessionTokenCallback {
        override fun onSessionTokenReceived(sessionToken: String) = session.onSessionTokenReady(fragment.productCode, sessionToken)
        override fun onSessionTokenError(error: String?) = fail(error)
    })
    runMainUntil { shadowOf(sdk).peekNextStartedActivity()?.component?.className == JalvoLiaSessionActivity::class.java.name }
    Robolectric.buildActivity(JalvoLiaSessionActivity::class.java, shadowOf(sdk).nextStartedActivity).setup()
}

/** Biometrics and ID scan products from the app's start: their submit hands on to the vendor's session. */
@RunWith(RobolectricTestRunner::class)
class VendorSessionTest {
    private val server = VerificationService().use().apply {
        service.applicantFields += listOf("firstname", "lastname", "phone")
        service.clients["client-demo"] = ServiceRoutes.Client("Demo Org",
            products = mapOf("liveness" to listOf(), "liveness_ocr" to listOf(), "ocr" to listOf("idNumber")))
    }

    @After
    fun stop() = server.close()

    private fun launch(productCode: String): Pair<SdkRun, ProductFieldsFragment> {
        val run = SdkRun(mapOf("clientId" to "client-demo", "productCode" to productCode, "customerReference" to "ref-1",
            "inputData" to mapOf("applicant" to mapOf("firstname" to "Ada", "lastname" to "Lovelace", "phone" to "08012345678"))))
        val fragment = { run.sdk.supportFragmentManager.fragments.filterIsInstance<ProductFieldsFragment>().firstOrNull() }
        runMainUntil { fragment()?.props?.subjectProduct?.code == productCode }
        return run to fragment()!!
    }

    /** Waits for the fields page's status dialog showing [message] and presses its [button]. */
    private fun ProductFieldsFragment.pressStatus(message: String, button: Int) {
        val dialog = { childFragmentManager.fragments.filterIsInstance<StatusDialog>()
            .firstOrNull { it.view?.findViewById<TextView>(R.id.message)?.text?.toString() == message } }
        runMainUntil { dialog() != null }
        dialog()!!.requireView().findViewById<View>(button)!!.performClick()
    }

    /** The status the service keeps with an enrolment whose scan it verified. */
    private val VERIFIED = "\"status\":{\"status\":\"verified\",\"state\":\"complete\"}"

    private fun SdkRun.reply(): String {
        runMainUntil { sdk.isFinishing }
        return finish().toString()
    }

    @Test
    fun aLivenessSubmitStopsAtTheVendorsProductionKeyCheck() {
        val (_, fragment) = launch("liveness")
        val submit = fragment.requireView().findViewById<View>(R.id.continueBtn)!!
        submit.performClick()

        runMainUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Process initialization error. Pls try again later.", ShadowToast.getTextOfLatestToast())
        assertTrue(submit.isEnabled)
        assertTrue(server.received.none { it.path == "/v1/enrolments" || it.path == "/v1/sdk/session-token" })
    }

    @Test
    fun aLivenessScanEndsWithItsSuccessResultToTheCaller() {
        val (run, fragment) = launch("liveness")
        run.scanBehindTheKeyCheck(fragment)
        fragment.pressStatus("liveness Verification Submitted", R.id.continueBtn)
        val reply = run.reply()
        assertTrue(reply, reply.contains("liveness Verification Submitted") && reply.contains("ref-1") && reply.contains(VERIFIED))
    }

    @Test
    fun aLivenessOcrRunsItsFaceAndIdStepsAndUpdatesItsEnrolmentToItsSuccess() {
        val (run, fragment) = launch("liveness_ocr")
        run.scanBehindTheKeyCheck(fragment)
        fragment.pressStatus("Liveness OCR successful", R.id.continueBtn)
        val put = server.received.single { it.method == "PUT" && it.path == "/v1/enrolments" }
        assertEquals(server.service.enrolments.keys.single().toString(), put.json(Map::class.java)["logId"])
        val reply = run.reply()
        assertTrue(reply, reply.contains("liveness_ocr Verification Submitted") && reply.contains(VERIFIED))
    }

    @Test
    fun anOcrTheServiceRefusesMayBeTriedAgainThenEndsWithItsErrorResult() {
        val (run, fragment) = launch("ocr")
        (fragment.props.fieldViewsMap.getValue("idNumber") as BaseTextInputFieldView).setInputValue("99999999999")
        run.scanBehindTheKeyCheck(fragment)
        fragment.pressStatus("ocr failed, try again", R.id.closeBtn)
        run.scanBehindTheKeyCheck(fragment)
        fragment.pressStatus("OCR failed, exit", R.id.closeBtn)
        val reply = run.reply()
        assertTrue(reply, reply.contains("OCR Failed"))
    }
}
