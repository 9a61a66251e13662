package com.seldefen.sdk.vendor

import android.view.View
import com.seldefen.sdk.R
import com.seldefen.sdk.modules.collection.ProductFieldsFragment
import com.seldefen.sdk.ui.SdkRun
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import standin.ServiceRoutes
import standin.VerificationService
import testutil.runMainUntil

/** A biometrics product from the app's start: its submit hands on to the vendor's session. */
@RunWith(RobolectricTestRunner::class)
class VendorSessionTest {
    private val server = VerificationService().use().apply {
        service.applicantFields += listOf("firstname", "lastname", "phone")
        service.clients["client-demo"] = ServiceRoutes.Client("Demo Org", products = mapOf("liveness" to listOf()))
    }

    @After
    fun stop() = server.close()

    @Test
    fun aLivenessSubmitStopsAtTheVendorsProductionKeyCheck() {
        val run = SdkRun(mapOf("clientId" to "client-demo", "productCode" to "liveness", "customerReference" to "ref-1",
            "inputData" to mapOf("applicant" to mapOf("firstname" to "Ada", "lastname" to "Lovelace", "phone" to "08012345678"))))
        val fragment = { run.sdk.supportFragmentManager.fragments.filterIsInstance<ProductFieldsFragment>().firstOrNull() }
        runMainUntil { fragment()?.props?.subjectProduct?.code == "liveness" }
        val submit = fragment()!!.requireView().findViewById<View>(R.id.continueBtn)!!
        submit.performClick()

        runMainUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Process initialization error. Pls try again later.", ShadowToast.getTextOfLatestToast())
        assertTrue(submit.isEnabled)
        assertTrue(server.received.none { it.path == "/v1/enrolments" || it.path == "/v1/sdk/session-token" })
    }
}
