package com.seldefen.sdk.modules.collection

import android.view.View
import com.seldefen.sdk.R
import com.seldefen.sdk.ui.SdkRun
import com.seldefen.sdk.views.v2.BaseTextInputFieldView
import com.seldefen.sdk.views.v2.OptionSelectFieldView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.ServiceRoutes
import standin.VerificationService
import testutil.runMainUntil

/** Collection from the app's start (MainActivity → plugin launch → SDK activity) against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class CollectionTest {
    private val server = VerificationService().use().apply {
        service.applicantFields += listOf("firstname", "lastname", "phone")
        service.clients["client-demo"] = ServiceRoutes.Client("Demo Org", products = mapOf(
            "nin" to listOf("idNumber"), "tin" to listOf("idNumber"), "address" to listOf("address", "state", "lga", "landmark")))
    }

    @After
    fun stop() = server.close()

    private fun launch(productCode: String, identity: Map<String, String>? = null): Pair<SdkRun, ProductFieldsFragment> {
        val run = SdkRun(mapOf("clientId" to "client-demo", "productCode" to productCode, "customerReference" to "ref-1",
            "inputData" to mapOf("applicant" to mapOf("firstname" to "Ada", "lastname" to "Lovelace", "phone" to "08012345678"), "identity" to identity)))
        val fragment = { run.sdk.supportFragmentManager.fragments.filterIsInstance<ProductFieldsFragment>().firstOrNull() }
        runMainUntil { fragment()?.props?.fieldViewsMap?.isNotEmpty() == true }
        return run to fragment()!!
    }

    private fun ProductFieldsFragment.field(code: String) =
        (props.fieldViewsMap[code] ?: props.applicantFieldViewsMap[code]) as BaseTextInputFieldView

    private fun ProductFieldsFragment.submit() = requireView().findViewById<View>(R.id.continueBtn)!!.performClick()

    @Test
    fun eachProductsFieldsAreValidatedSubmittedAndTheSuccessReturnsToTheCaller() {
        val products = listOf("tin" to mapOf("idNumber" to "12345678901"),
            "address" to mapOf("address" to "1 Marina", "state" to "Lagos", "lga" to "Ikeja"))
        products.forEachIndexed { done, (code, values) ->
            val (run, fragment) = launch(code)
            assertEquals("Ada", fragment.field("firstname").getInputValue())
            fragment.submit()
            assertTrue(fragment.field(values.keys.first()).error != null)
            assertEquals(done, server.received.count { it.path == "/v1/enrolments" })

            // A dependent dropdown takes its value once its options have come from its URL.
            values.forEach { (field, value) -> runMainUntil { fragment.field(field).apply { setInputValue(value) }.validate().pass } }
            fragment.submit()
            runMainUntil { fragment.childFragmentManager.fragments.isNotEmpty() }
            // The success status dialog: closing it ends the SDK with the enrolment's result.
            fragment.childFragmentManager.fragments.first().requireView().findViewById<View>(R.id.continueBtn)!!.performClick()
            runMainUntil { run.sdk.isFinishing }
            val reply = run.finish().toString()
            assertTrue(reply, reply.contains("Verification Submitted") && reply.contains("ref-1") && reply.contains(code))
            // Received and not yet checked, as the service keeps it.
            assertTrue(reply, reply.contains("\"status\":{\"status\":\"pending\",\"state\":\"in_progress\"}"))
        }
    }

    @Test
    fun aDependentDropdownGetsItsOptionsFromItsUrl() {
        val (_, fragment) = launch("address")
        val lga = fragment.field("lga") as OptionSelectFieldView
        (fragment.field("state") as OptionSelectFieldView).setInputValue("Lagos")
        runMainUntil { server.received.any { it.path == "/v1/options/lgas/Lagos" } }
        lga.setInputValue("Municipal")
        assertTrue(!lga.validate().pass)
        lga.setInputValue("Ikeja")
        assertTrue(lga.validate().pass)
    }

    @Test
    fun theLaunchsIdentityFillsAnIdentityProductsIdNumber() {
        val (_, fragment) = launch("nin", identity = mapOf("idType" to "nin", "idNumber" to "12345678901"))
        assertEquals("12345678901", fragment.field("idNumber").getInputValue())
    }
}
