package com.seldefen.sdk.modules.verifind

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.location.Location
import android.os.Looper
import android.view.View
import android.widget.AutoCompleteTextView
import androidx.fragment.app.Fragment
import androidx.work.Configuration
import androidx.work.WorkManager
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.button.MaterialButton
import com.seldefen.sdk.core.SeldeFenSdk
import com.seldefen.sdk.core.models.SeldeFenResult
import com.seldefen.sdk.modules.collection.ProductFieldsFragment
import com.seldefen.sdk.modules.verifind.ui.location.ConfirmLocationFragment
import com.seldefen.sdk.modules.verifind.ui.location.UpdateLocationFragment
import com.seldefen.sdk.modules.verifind.ui.photos.BackgroundImageFragment
import com.seldefen.sdk.modules.verifind.ui.photos.EnvironmentFragment
import com.seldefen.sdk.modules.verifind.ui.photos.SelfieFragment
import com.seldefen.sdk.modules.workflow.ui.ProductChoiceFragment
import com.seldefen.sdk.ui.EXTRA_KEY_WORKFLOW_STEP
import com.seldefen.sdk.ui.SdkRun
import com.seldefen.sdk.ui.SeldeFenActivity
import com.seldefen.sdk.ui.dialog.ErrorDialog
import com.seldefen.sdk.ui.permissions.ui.BasePermissionFragment
import com.seldefen.sdk.views.v2.BaseTextInputFieldView
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers
import standin.ServiceRoutes
import standin.VerificationService
import testutil.runMainUntil

@RunWith(RobolectricTestRunner::class)
@Config(
    shadows = [
        ShadowImageCapture::class, ShadowProcessCameraProviderCompanion::class, ShadowProcessCameraProvider::class,
        ShadowMapsInitializer::class, ShadowSupportMapFragment::class, ShadowCameraUpdateFactory::class,
        ShadowGoogleMap::class, ShadowPhotoDecoder::class,
    ],
    instrumentedPackages = ["androidx.camera", "com.google.android.gms.maps"],
)
class VerifindFlowTest {
    @get:Rule val tmp = TemporaryFolder()

    private val street = "12 Adeola Odeku Street"
    private val home = LatLng(6.4302, 3.4216)
    private lateinit var server: VerificationService
    private lateinit var sdk: SeldeFenActivity

    @Before
    fun setUp() {
        server = VerificationService().use()
        server.service.places[street] = home.latitude to home.longitude
        ShadowProcessCameraProvider.binds = 0
        ShadowSupportMapFragment.newMap()
        ShadowImageCapture.writePhoto(tmp.newFile("photo.jpg"))
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION
        )
    }

    @After
    fun tearDown() = server.close()

    private fun grantCamera() = shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
        Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.WRITE_EXTERNAL_STORAGE,
    )

    /** From the app's start to the address confirmation, with the device at [device]; the caller gives the street, else the user types it. */
    private fun startAt(device: LatLng, product: String = "verifind", workflowId: Int? = null, callerStreet: Boolean = true) {
        sdk = SdkRun(mapOf(
            "clientId" to "client-demo", "customerReference" to "cust-42",
            "inputData" to mapOf("address" to mapOf("address" to street.takeIf { callerStreet }, "city" to "Lagos")),
        ) + (if (workflowId == null) mapOf("productCode" to product) else mapOf("workflowId" to workflowId))).sdk
        sdk.deviceLocation = Location("gps").apply { latitude = device.latitude; longitude = device.longitude }
        if (workflowId != null) {
            // The workflow's step: the product chosen.
            runMainUntil { (page() as? ProductChoiceFragment)?.arguments?.containsKey(EXTRA_KEY_WORKFLOW_STEP) == true }
            page()!!.requireView().findViewById<AutoCompleteTextView>(com.seldefen.sdk.R.id.productLists)!!.setText(product)
            click(com.seldefen.sdk.R.id.continueBtn)
        }
        // The product's fields, then on to the address confirmation.
        runMainUntil { (page() as? ProductFieldsFragment)?.props?.fieldViewsMap?.isNotEmpty() == true }
        val address = (page() as ProductFieldsFragment).props.fieldViewsMap["address"] as BaseTextInputFieldView
        if (callerStreet) assertEquals(street, address.getInputValue()) else address.setInputValue(street)
        click(com.seldefen.sdk.R.id.continueBtn)
        runMainUntil { page() is ConfirmLocationFragment }
    }

    private fun page(): Fragment? = sdk.supportFragmentManager.fragments.lastOrNull { it.isAdded && it.view != null }

    private fun click(id: Int) = page()!!.requireView().findViewById<View>(id)!!.performClick()

    /** Yes on the address, then the map is ready and has zoomed in on the address. */
    private fun confirmAddress() {
        click(com.seldefen.sdk.R.id.yes)
        runMainUntil { page() is UpdateLocationFragment && page()!!.requireView().findViewById<View>(com.seldefen.sdk.R.id.continueBtn)!!.isEnabled }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
    }

    private fun pageDialog(type: Class<*>) = page()!!.childFragmentManager.fragments.firstOrNull { type.isInstance(it) }

    private fun takeAndSubmit(screen: Class<*>) {
        runMainUntil { screen.isInstance(page()) }
        click(com.seldefen.sdk.R.id.takePhotoBtn)
        runMainUntil { page()!!.requireView().findViewById<View>(com.seldefen.sdk.R.id.submit_btn)!!.visibility == View.VISIBLE }
        click(com.seldefen.sdk.R.id.submit_btn)
    }

    private fun takePhotos() {
        pageDialog(ConfirmedDialog::class.java)!!.requireView().findViewById<View>(com.seldefen.sdk.R.id.continueButton)!!.performClick()
        takeAndSubmit(SelfieFragment::class.java)
        takeAndSubmit(BackgroundImageFragment::class.java)
        takeAndSubmit(EnvironmentFragment::class.java)
    }

    private fun goThroughPhotos() {
        takePhotos()
        runMainUntil { sdk.isFinishing }
    }

    private val result: SeldeFenResult
        get() = shadowOf(sdk).resultIntent.getSerializableExtra(SeldeFenSdk.EXTRA_RESULT) as SeldeFenResult

    @Test
    fun addressInsideTheRadiusGoesThroughPinSelfieBuildingAndUploadToSuccess() {
        grantCamera()
        startAt(LatLng(home.latitude + 0.0001, home.longitude), callerStreet = false)
        confirmAddress()
        assertEquals(50.0, ShadowSupportMapFragment.shadowMap.circles.single().radius, 0.0)
        click(com.seldefen.sdk.R.id.continueBtn)
        // The network coming back while the request runs leaves Continue off.
        (page() as UpdateLocationFragment).onInternetStatusChange(true)
        assertFalse(page()!!.requireView().findViewById<View>(com.seldefen.sdk.R.id.continueBtn)!!.isEnabled)
        runMainUntil { pageDialog(ConfirmedDialog::class.java) != null }
        goThroughPhotos()

        assertEquals(Activity.RESULT_OK, shadowOf(sdk).resultCode)
        assertTrue(result.toString(), result.toString().contains("Success! Address Submitted"))
        val (id, verification) = server.service.verifinds.entries.single()
        assertEquals(3, verification["photos"])
        assertEquals(street, (verification["address"] as Map<*, *>)["address"])
        assertEquals("1.1.45", verification["sdkVersion"])
        assertEquals(listOf("/v1/ng/verifind/$id/compare"),
            server.received.map { it.path }.filter { it.startsWith("/v1/ng/verifind/") && !it.contains("/photos/") })
    }

    /** The permission screen [tag] opens and its permissions are granted. */
    private fun grantAt(tag: String) {
        runMainUntil { sdk.supportFragmentManager.findFragmentByTag(tag)?.view != null }
        (sdk.supportFragmentManager.findFragmentByTag(tag) as BasePermissionFragment).binding.ctaButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val request = shadowOf(sdk).lastRequestedPermission
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*request.requestedPermissions)
        sdk.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        // Answered, the request is no longer pending, as the system's answer leaves it.
        ReflectionHelpers.setField(sdk, "mHasCurrentPermissionsRequest", false)
    }

    /** A Verifind 4D submission up to its uploaded photos, with WorkManager readied for its tracking. */
    private fun submitVerifind4d(workflowId: Int? = null) {
        androidx.work.impl.WorkManagerImpl.setDelegate(null)
        WorkManager.initialize(RuntimeEnvironment.getApplication(), Configuration.Builder().build())
        grantCamera()
        startAt(home, "verifind_4d", workflowId, callerStreet = false)
        confirmAddress()
        click(com.seldefen.sdk.R.id.continueBtn)
        runMainUntil { pageDialog(ConfirmedDialog::class.java) != null }
        takePhotos()
    }

    private fun statusScreen() = sdk.supportFragmentManager.findFragmentByTag("Verifind4dStatusFragment")?.view

    @Test
    fun verifind4dUploadWithAnActiveSessionStartsTrackingOnceBackgroundLocationAndStepCountAreGranted() {
        server.service.clients["client-demo"] = ServiceRoutes.Client("Demo Org", products = mapOf("verifind_4d" to listOf("address")))
        submitVerifind4d()
        grantAt("BgLocationPermissionFragment")
        assertFalse(sdk.verifindSessionManager.hasActiveSession())
        grantAt("ActivityRecognitionPermissionFragment")

        runMainUntil { sdk.verifindSessionManager.hasActiveSession() && statusScreen() != null }
        assertEquals(server.service.verifinds.keys.single(), sdk.verifindSessionManager.getVerifindId())
        sdk.terminateVerifindTracking()
    }

    @Test
    fun closingTheStatusScreenAfterAWorkflowsVerifind4dStepCompletesTheWorkflow() {
        server.service.clients["client-demo"] = ServiceRoutes.Client("Demo Org",
            products = mapOf("verifind_4d" to listOf("address")), workflows = mapOf(1L to listOf("verifind_4d")))
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.ACTIVITY_RECOGNITION)
        submitVerifind4d(workflowId = 1)
        runMainUntil { statusScreen() != null }
        statusScreen()!!.findViewById<View>(com.seldefen.sdk.R.id.closeButton)!!.performClick()
        runMainUntil { sdk.isFinishing }

        assertTrue(result.toString(), result.toString().contains("Workflow completed"))
        sdk.terminateVerifindTracking()
    }

    @Test
    fun workflowAddressStepCompletesTheWorkflow() {
        server.service.clients["client-demo"] = ServiceRoutes.Client("Demo Org", workflows = mapOf(1L to listOf("verifind")))
        grantCamera()
        startAt(home, workflowId = 1)
        confirmAddress()
        click(com.seldefen.sdk.R.id.continueBtn)
        runMainUntil { pageDialog(ConfirmedDialog::class.java) != null }
        goThroughPhotos()

        assertEquals(Activity.RESULT_OK, shadowOf(sdk).resultCode)
        assertTrue(result.toString(), result.toString().contains("Workflow completed"))
    }

    @Test
    fun movedPinUpdatesTheCoordinatesBeforeComparing() {
        grantCamera()
        val building = LatLng(home.latitude + 0.002, home.longitude)
        startAt(building)
        confirmAddress()
        ShadowSupportMapFragment.shadowMap.drag(building)
        click(com.seldefen.sdk.R.id.continueBtn)
        runMainUntil { pageDialog(ConfirmedDialog::class.java) != null }

        val location = server.service.verifinds.values.single()["location"] as Map<*, *>
        assertEquals(building.latitude, location["latitude"] as Double, 1e-9)
        assertEquals(listOf("coordinates", "compare"),
            server.received.map { it.path }.filter { it.startsWith("/v1/ng/verifind/") }.map { it.substringAfterLast('/') })
    }

    @Test
    fun addressOutsideTheRadiusShowsTheErrorWithExitAndTryAgain() {
        startAt(LatLng(home.latitude + 0.01, home.longitude))
        confirmAddress()
        click(com.seldefen.sdk.R.id.continueBtn)
        runMainUntil { pageDialog(ErrorDialog::class.java) != null }
        val dialog = pageDialog(ErrorDialog::class.java)!!.requireView()
        val tryAgain = dialog.findViewById<MaterialButton>(com.seldefen.sdk.R.id.otherButton)!!
        assertEquals("Try Again", tryAgain.text.toString())
        tryAgain.performClick()
        assertTrue(page()!!.requireView().findViewById<View>(com.seldefen.sdk.R.id.continueBtn)!!.isEnabled)
        assertFalse(sdk.isFinishing)

        click(com.seldefen.sdk.R.id.continueBtn)
        runMainUntil { pageDialog(ErrorDialog::class.java) != null }
        pageDialog(ErrorDialog::class.java)!!.requireView().findViewById<View>(com.seldefen.sdk.R.id.acceptButton)!!.performClick()
        assertEquals(Activity.RESULT_CANCELED, shadowOf(sdk).resultCode)
    }

    @Test
    fun failedRequestShowsTheRetryDialog() {
        startAt(home)
        confirmAddress()
        server.close()
        click(com.seldefen.sdk.R.id.continueBtn)
        runMainUntil { pageDialog(RequestFailedDialog::class.java) != null }
        assertTrue(page()!!.requireView().findViewById<View>(com.seldefen.sdk.R.id.continueBtn)!!.isEnabled)
    }

    @Test
    fun refusedCameraPermissionKeepsTheSelfieScreenClosed() {
        startAt(home)
        confirmAddress()
        click(com.seldefen.sdk.R.id.continueBtn)
        runMainUntil { pageDialog(ConfirmedDialog::class.java) != null }
        pageDialog(ConfirmedDialog::class.java)!!.requireView().findViewById<View>(com.seldefen.sdk.R.id.continueButton)!!.performClick()
        runMainUntil { sdk.supportFragmentManager.findFragmentByTag("CameraPermissionFragment") != null }
        val screen = sdk.supportFragmentManager.findFragmentByTag("CameraPermissionFragment")!!
        screen.requireView().findViewById<View>(com.seldefen.sdk.R.id.ctaButton)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val request = shadowOf(sdk).lastRequestedPermission
        sdk.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        runMainUntil { sdk.supportFragmentManager.findFragmentByTag(ErrorDialog.TAG) != null }
        assertEquals(0, ShadowProcessCameraProvider.binds)
        assertFalse(sdk.isFinishing)
    }
}
