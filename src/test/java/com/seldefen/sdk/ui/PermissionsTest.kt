package com.seldefen.sdk.ui

import android.Manifest
import android.content.pm.PackageManager
import android.provider.Settings
import android.view.View
import com.seldefen.sdk.R
import com.seldefen.sdk.core.ClientSession
import com.seldefen.sdk.ui.dialog.ErrorDialog
import com.seldefen.sdk.ui.permissions.ui.BasePermissionFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.VerificationService
import testutil.runMainUntil

/** The location permission screen, opened by the SDK activity after the session has started. */
@RunWith(RobolectricTestRunner::class)
class PermissionsTest {
    private val server = VerificationService().use()
    private var granted = 0

    @After
    fun stop() = server.close()

    /** Starts the SDK, opens the location permission screen and taps its button. */
    private fun askForLocation(): Pair<SdkRun, BasePermissionFragment> {
        val run = SdkRun(mapOf("clientId" to "client-demo", "productCode" to "verifind"))
        runMainUntil { ClientSession(run.sdk).token.isNotEmpty() }
        run.idle()
        run.sdk.launchLocationPermissionUI { granted++ }
        run.idle()
        val screen = run.sdk.supportFragmentManager.findFragmentByTag("LocationPermissionFragment") as BasePermissionFragment
        screen.binding.ctaButton.performClick()
        run.idle()
        return run to screen
    }

    /** Answers the system's permission request as the user would. */
    private fun answer(run: SdkRun, grant: Boolean) {
        val request = shadowOf(run.sdk).lastRequestedPermission
        if (grant) shadowOf(run.sdk.application).grantPermissions(*request.requestedPermissions)
        val results = IntArray(request.requestedPermissions.size) {
            if (grant) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        }
        run.sdk.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results)
        run.idle()
    }

    private fun rejectionDialog(run: SdkRun) =
        run.sdk.supportFragmentManager.findFragmentByTag(ErrorDialog.TAG) as ErrorDialog

    @Test
    fun grantedPermissionClosesTheScreenAndContinues() {
        val (run, screen) = askForLocation()
        assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION), shadowOf(run.sdk).lastRequestedPermission.requestedPermissions.toList())
        answer(run, grant = true)
        assertEquals(1, granted)
        assertFalse(screen.isAdded)
        assertTrue(run.sdk.isLocationPermissionGranted)
    }

    @Test
    fun refusedPermissionOffersTheAppSettings() {
        val (run, _) = askForLocation()
        answer(run, grant = false)
        val dialog = rejectionDialog(run)
        assertEquals("Permissions", dialog.requireView().findViewById<android.widget.TextView>(R.id.messageTitle)!!.text)

        dialog.requireView().findViewById<View>(R.id.acceptButton)!!.performClick()
        val settings = shadowOf(run.sdk.application).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals("package:" + run.sdk.packageName, settings.dataString)
        assertEquals(0, granted)
    }

    @Test
    fun cancelAfterRefusalClosesTheScreenWithoutContinuing() {
        val (run, screen) = askForLocation()
        answer(run, grant = false)
        rejectionDialog(run).requireView().findViewById<View>(R.id.otherButton)!!.performClick()
        run.idle()
        assertNull(screen.dialog?.takeIf { it.isShowing })
        assertEquals(0, granted)
        assertFalse(run.sdk.isFinishing)
    }
}
