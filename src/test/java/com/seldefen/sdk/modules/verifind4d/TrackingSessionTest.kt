package com.seldefen.sdk.modules.verifind4d

import android.Manifest
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.WorkDatabase
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.google.gson.Gson
import com.seldefen.sdk.core.ClientSession
import com.seldefen.sdk.core.Conf
import com.seldefen.sdk.core.networking.Result
import com.seldefen.sdk.core.networking.SeldeFenRepo
import com.seldefen.sdk.core.networking.ServiceClient
import com.seldefen.sdk.data.models.InitializeData
import com.seldefen.sdk.data.models.verifind.VerifindRequest
import com.seldefen.sdk.data.models.verifind.VerifindResponse
import com.seldefen.sdk.data.models.verifind4d.TrackingEndpointRequest
import com.seldefen.sdk.data.models.verifind4d.VerifindSessionRef
import com.seldefen.sdk.data.models.verifind4d.VerifindTrackingStatus
import com.seldefen.sdk.modules.verifind4d.core.TrackingSpotCheckManager
import com.seldefen.sdk.modules.verifind4d.core.VerifindSessionManager
import com.seldefen.sdk.modules.verifind4d.impl1_service.TrackingService
import com.seldefen.sdk.modules.verifind4d.impl2_worker.worker.LocationWorker
import android.content.pm.PackageManager
import android.view.View
import com.seldefen.sdk.ui.permissions.ui.BasePermissionFragment
import android.widget.TextView
import com.seldefen.sdk.R
import com.seldefen.sdk.modules.collection.ProductFieldsFragment
import com.seldefen.sdk.ui.SdkRun
import com.seldefen.sdk.ui.dialog.ConfirmCloseAlertDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import standin.VerificationService
import testutil.runMainUntil

/** Verifind 4D sessions in the service and worker variants, against the stand-in service. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FusedLocationStandIn::class])
class TrackingSessionTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val server = VerificationService().use()
    private val broadcasts = mutableListOf<String>()
    private val manager by lazy { VerifindSessionManager(app) }
    private val services = mutableListOf<ServiceController<TrackingService>>()

    @Before
    fun setUp() {
        // A fresh WorkManager on this test's application: WorkManager.initialize would hand back the
        // first test's instance, whose workers run with that test's context and session token.
        val config = Configuration.Builder().build()
        val executor = WorkManagerTaskExecutor(config.taskExecutor)
        val database = WorkDatabase.create(app, executor.serialTaskExecutor, config.clock, true)
        WorkManagerImpl.setDelegate(WorkManagerImpl(app, config, executor, database))
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val lm = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, location(6.5244, 3.3792))
        listOf(VerifindSessionManager.ACTION_SESSION_STARTED, VerifindSessionManager.ACTION_SESSION_STOPPED,
            VerifindSessionManager.ACTION_SESSION_TERMINATED, VerifindSessionManager.ACTION_SESSION_COMPLETED).forEach {
            app.registerReceiver(object : BroadcastReceiver() {
                override fun onReceive(c: Context, i: Intent) { broadcasts += i.action!! }
            }, IntentFilter(it))
        }
        ClientSession(app).initializeData = InitializeData("client-demo", null)
    }

    @After
    fun stop() {
        // No service's tick loop or worker outlives its test.
        if (manager.isServiceRunning() || Conf.Verifind.isImpl2WorkManager()) manager.stopSession()
        Conf.Verifind.impl = Impl1Svc()
        services.forEach { it.destroy() }
        WorkManager.getInstance(app).cancelAllWork().result.get()
        // Calls still on their way would hold the shared HTTP client's slots for this host.
        runMainUntil { ServiceClient.seldeFenService.dispatcher.runningCallsCount() == 0 }
        server.close()
        System.clearProperty("seldefen.baseUrl")
        System.clearProperty("seldefen.backendUrl")
    }

    private fun location(lat: Double, lng: Double) = Location(LocationManager.GPS_PROVIDER).apply { latitude = lat; longitude = lng }

    /**
     * A Verifind 4D address request made at the stand-in, whose tracking session opens with it; the
     * issued token is kept in the client session, as SeldeFenViewModel does.
     */
    private fun verifind4d(): Long {
        val repo = SeldeFenRepo(app)
        var id: Long? = null
        repo.initialize(InitializeData("client-demo", null)) { r ->
            if (r is Result.Success) ClientSession(app).token = r.data!!.token.accessToken
            if (r is Result.Success) repo.initVerifind(VerifindRequest(customerReference = "c-1", isVerifind4d = true)) {
                if (it is Result.Success) id = (it.data as VerifindResponse).id
            }
        }
        runMainUntil { id != null }
        return id!!
    }

    private fun session(id: Long) = VerifindSessionRef("profile-1", verifindId = id, trackingDurationInSeconds = 3600)

    private fun trackingRequests() = server.received.filter { it.path == "/v1/verifind4d/tracking" }
        .map { it.json(TrackingEndpointRequest::class.java) }

    /** Waits for the next service start Android is asked for. */
    private fun nextStart(): Intent {
        var started: Intent? = null
        runMainUntil { started = shadowOf(app).nextStartedService; started != null }
        return started!!
    }

    private fun startService(intent: Intent) =
        Robolectric.buildService(TrackingService::class.java, intent).create().startCommand(0, 1).also { services += it }

    private fun activeSpotCheckManager() = TrackingSpotCheckManager(app).activate()


    @Test
    fun sessionStartsServiceWhoseTickCapturesAndUploadsSpotCheck() {
        manager.startSession(session(verifind4d()))
        // The liveness worker runs and asks Android to start the service.
        val started = nextStart()
        assertEquals(VerifindTrackingStatus.STARTED, manager.getSessionRef()!!.status)
        assertEquals(listOf(VerifindSessionManager.ACTION_SESSION_STARTED), broadcasts)
        assertEquals(TrackingService::class.java.name, started.component!!.className)

        val service = startService(started).get()
        assertEquals(95832, shadowOf(service).lastForegroundNotificationId)
        // The first tick (1 s after start) captures a spot check with location and device data and uploads it.
        runMainUntil {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
            trackingRequests().isNotEmpty() && !manager.hasPayloads()
        }
        val payload = trackingRequests().first().spotCheckPayloads.first()
        assertEquals(6.5244, payload.locationData!!.lat, 1e-9)
        assertTrue(payload.deviceInfoData!!.deviceModel.isNotEmpty())
        assertTrue(manager.getSessionRef()!!.timeRemainingInSeconds in 3590..3600)
    }

    @Test
    fun payloadOfUploadFailedWhileServiceOfflineIsSentWithTheNextRequest() {
        manager.startSession(session(verifind4d()))
        val spotChecks = activeSpotCheckManager()
        // The service goes offline: its address refuses connections.
        System.setProperty("seldefen.baseUrl", "http://127.0.0.1:" + java.net.ServerSocket(0).use { it.localPort })
        spotChecks.captureData(location(6.5244, 3.3792))
        runMainUntil { ServiceClient.seldeFenService.dispatcher.runningCallsCount() == 0 }
        assertEquals(1, manager.getPayloads().size)
        server.use()
        spotChecks.captureData(location(6.5250, 3.3790))
        runMainUntil { trackingRequests().isNotEmpty() && !manager.hasPayloads() }
        assertEquals(listOf(6.5244, 6.5250), trackingRequests().single().spotCheckPayloads.map { it.locationData!!.lat })
    }

    @Test
    fun shorterTickVariantServiceTicksAndUploads() {
        Conf.Verifind.impl = Impl1SvcCustomShorterTicks()
        manager.startSession(session(verifind4d()))
        // This variant's service runs the tick loop too (20 s ticks), whose first tick uploads.
        startService(nextStart())
        runMainUntil {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
            trackingRequests().isNotEmpty() && !manager.hasPayloads()
        }
        // Its first tick captures once: one upload of one spot check.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5))
        runMainUntil { ServiceClient.seldeFenService.dispatcher.runningCallsCount() == 0 }
        assertEquals(listOf(1), trackingRequests().map { it.spotCheckPayloads.size })
    }

    @Test
    fun workerVariantSessionRunsWorkerWhoseTickCapturesAndUploadsSpotCheck() {
        Conf.Verifind.impl = Impl2WorkMgr()
        manager.startSession(session(verifind4d()))
        // The foreground location worker's first fix is a checkpoint: a spot check is captured and uploaded.
        runMainUntil { trackingRequests().isNotEmpty() && !manager.hasPayloads() }
        assertEquals(6.5244, trackingRequests().first().spotCheckPayloads.first().locationData!!.lat, 1e-9)
        val work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("VerifindLocationWorker").get().single()
        assertEquals(WorkInfo.State.RUNNING, work.state)
        // Stopped by the system rather than by the SDK, the worker stops tracking too.
        WorkManager.getInstance(app).cancelUniqueWork("VerifindLocationWorker").result.get()
        runMainUntil { !LocationWorker.active }
    }

    @Test
    fun sessionEndedByServiceIsCompleted() {
        val id = verifind4d()
        server.service.trackingStarts[id] = System.currentTimeMillis() - 3_601_000 // its hour has run out
        manager.startSession(session(id))
        activeSpotCheckManager().captureData(location(6.5244, 3.3792))
        runMainUntil { manager.getSessionRef()!!.status == VerifindTrackingStatus.COMPLETE }
        assertEquals(0L, manager.getSessionRef()!!.timeRemainingInSeconds)
        assertEquals(false, manager.hasPayloads())
        assertEquals(VerifindSessionManager.ACTION_SESSION_COMPLETED, broadcasts.last())
    }

    @Test
    fun terminateStopsServiceAndClearsSession() {
        manager.startSession(session(42L))
        val service = startService(nextStart()).get()
        manager.terminateSession()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(shadowOf(service).isStoppedBySelf)
        assertEquals(false, manager.hasSession())
        assertEquals(VerifindSessionManager.ACTION_SESSION_TERMINATED, broadcasts.last())
    }

    @Test
    fun deviceBootIsLoggedToTheBackend() {
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        runMainUntil { server.backend.sdkEvents.any { it["name"].asString == "action_boot_completed" } }
    }

    @Test
    fun serviceKilledWithSessionIsRestarted() {
        manager.startSession(session(42L))
        Robolectric.buildService(TrackingService::class.java, nextStart()).create().startCommand(0, 1).destroy()
        // The restart receiver asks the worker to start the service again.
        assertEquals(TrackingService::class.java.name, nextStart().component!!.className)
    }

    @Test
    fun keptSessionAtVerifind4dLaunchAsksStepCountShowsStatusScreenAndStartsService() {
        manager.updateSessionRef(session(42L).apply { status = VerifindTrackingStatus.STARTED })
        val run = SdkRun(mapOf("clientId" to "client-demo", "productCode" to "verifind_4d"))
        val status = { run.sdk.supportFragmentManager.findFragmentByTag("Verifind4dStatusFragment")?.view }
        runMainUntil { status() != null }
        run.idle()
        // The step-count permission screen: granted, it closes.
        val ask = run.sdk.supportFragmentManager.findFragmentByTag("ActivityRecognitionPermissionFragment") as BasePermissionFragment
        ask.binding.ctaButton.performClick()
        val request = shadowOf(run.sdk).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.ACTIVITY_RECOGNITION), request.requestedPermissions.toList())
        shadowOf(app).grantPermissions(*request.requestedPermissions)
        run.sdk.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        run.idle()
        assertTrue(!ask.isAdded && run.sdk.isStepCountPermissionGranted)
        assertEquals(View.VISIBLE, status()!!.findViewById<View>(R.id.verificationInProgressPanel)!!.visibility)
        assertTrue(status()!!.findViewById<TextView>(R.id.tvGpsNotice)!!.text.startsWith("Kindly keep your GPS on for the next "))
        assertEquals(TrackingService::class.java.name, nextStart().component!!.className)
    }

    @Test
    fun keptSessionAtOtherCollectionLaunchIsStoppedOnConfirmThenFirstScreenOpens() {
        manager.updateSessionRef(session(42L).apply { status = VerifindTrackingStatus.STARTED })
        val run = SdkRun(mapOf("clientId" to "client-demo", "productCode" to "liveness"))
        val confirm = { run.sdk.supportFragmentManager.fragments.filterIsInstance<ConfirmCloseAlertDialog>().firstOrNull()?.view }
        runMainUntil { confirm() != null }
        confirm()!!.findViewById<View>(R.id.acceptButton)!!.performClick()
        runMainUntil { run.sdk.supportFragmentManager.fragments.any { it is ProductFieldsFragment } }
        assertEquals(VerifindTrackingStatus.STOPPED, manager.getSessionRef()!!.status)
    }

    @Test
    fun keptSessionAtWorkflowLaunchIsTerminated() {
        manager.updateSessionRef(session(42L).apply { status = VerifindTrackingStatus.STARTED })
        server.service.clients["client-wf"] = server.service.clients["client-demo"]!!.copy(workflows = mapOf(7L to listOf("nin")))
        SdkRun(mapOf("clientId" to "client-wf", "workflowId" to 7, "customerReference" to "ref-w"))
        runMainUntil { !manager.hasSession() }
        assertEquals(VerifindSessionManager.ACTION_SESSION_TERMINATED, broadcasts.last())
    }
}
