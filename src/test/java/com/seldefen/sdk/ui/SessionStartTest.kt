package com.seldefen.sdk.ui

import android.view.View
import com.seldefen.sdk.core.ClientSession
import com.seldefen.sdk.data.models.sdkbackend.SdkEvent
import com.seldefen.sdk.ui.dialog.ErrorDialog
import com.seldefen.sdk.ui.dialog.LoaderDialog
import com.seldefen.sdk.ui.permissions.ui.BasePermissionFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.VerificationService
import testutil.runMainUntil
import java.net.ServerSocket

/** Session start from the app's start, against the stand-in service. */
@RunWith(RobolectricTestRunner::class)
class SessionStartTest {
    private val server = VerificationService().use()

    @After
    fun stop() = server.close()

    @Test
    fun sessionStartsWithTheClientsWhiteLabelTheme() {
        server.service.clients["client-red"] = server.service.clients["client-demo"]!!.copy(primaryColor = "#AA0000")
        val run = SdkRun(mapOf("clientId" to "client-red", "productCode" to "liveness"))
        runMainUntil { ClientSession(run.sdk).token.isNotEmpty() }
        assertTrue(server.service.tokens.containsKey(ClientSession(run.sdk).token))
        run.idle()
        assertEquals(0xFFAA0000.toInt(), run.sdk.window.statusBarColor)
        assertFalse(run.sdk.isFinishing)
        assertEquals(null, run.sdk.supportFragmentManager.findFragmentByTag("LoaderDialog"))
        // The backend's logs carry the device's fingerprint.
        run.sdk.backend!!.logEvent(SdkEvent.CoreParams("session.started"))
        runMainUntil { server.backend.sdkEvents.any { it["name"].asString == "session.started" } }
        val fingerprint = server.backend.sdkEvents.last()["deviceFingerprint"].asString
        assertTrue(fingerprint.isNotEmpty() && fingerprint == ClientSession(run.sdk).deviceFingerprint)
        // A loader hidden before its show has been committed (a fast answer) does not stay.
        LoaderDialog.show("Initializing...", run.sdk.supportFragmentManager)
        run.sdk.dismissLoading()
        run.idle()
        assertEquals(null, run.sdk.supportFragmentManager.findFragmentByTag("LoaderDialog"))

        // The session's colours and white-label setting reach the screens the SDK opens.
        run.sdk.launchLocationPermissionUI {}
        run.idle()
        val screen = run.sdk.supportFragmentManager.findFragmentByTag("LocationPermissionFragment") as BasePermissionFragment
        assertEquals(0xFFAA0000.toInt(), screen.binding.ctaButton.backgroundTintList!!.defaultColor)
        assertEquals(View.INVISIBLE, screen.binding.itemPoweredBy.root.visibility)

        // A loader still showing when the screen is recreated (the device turns) does not stay.
        LoaderDialog.show("Uploading...", run.sdk.supportFragmentManager)
        run.idle()
        run.controller.recreate()
        runMainUntil { run.sdk.supportFragmentManager.findFragmentByTag("LoaderDialog") == null }
    }

    @Test
    fun aRefusedSessionShowsTheErrorDialogThenRepliesWithTheErrorResult() {
        val run = SdkRun(mapOf("clientId" to "", "productCode" to "liveness"))
        runMainUntil { run.sdk.supportFragmentManager.findFragmentByTag(ErrorDialog.TAG) != null }
        val dialog = run.sdk.supportFragmentManager.findFragmentByTag(ErrorDialog.TAG) as ErrorDialog
        assertFalse(run.sdk.isFinishing)

        dialog.requireView().findViewById<android.view.View>(com.seldefen.sdk.R.id.acceptButton)!!.performClick()
        assertEquals("{\"message\":\"clientId is required\",\"code\":\"E_GENERAL\"}", run.finish())
    }

    @Test
    fun theLoaderShowsUntilTheSessionAnswersAndCancellingItRepliesWithAnErrorResult() {
        ServerSocket(0).use { silent -> // accepts the session request and never answers
            System.setProperty("seldefen.baseUrl", "http://127.0.0.1:${silent.localPort}")
            val run = SdkRun(mapOf("clientId" to "client-demo", "productCode" to "liveness"))
            runMainUntil { LoaderDialog.activeDialog?.isAdded == true }
            assertEquals("Initializing...", LoaderDialog.activeDialog!!.dialog!!.findViewById<android.widget.TextView>(com.seldefen.sdk.R.id.message)!!.text)
            LoaderDialog.activeDialog!!.dialog!!.cancel()
            run.idle()
            assertEquals("{\"message\":\"SDK initialization cancelled\",\"code\":\"E_GENERAL\"}", run.finish())
        }
    }
}
