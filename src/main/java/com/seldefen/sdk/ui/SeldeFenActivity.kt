/*
 * Hosts the SDK in one activity. It reads its parameters from the launching intent, builds its
 * helpers and starts initialization through the view model. It returns a result to the caller when
 * it ends. Control runs from onCreate through initializeSdk and BindViewModelResultHandler to
 * onSdkInitSuccess, which hides the loader and runs PendingSessionCheckAction. Screens call back
 * into the activity to request permissions through dialog fragments, and to start, stop or end
 * tracking through the lazily made VerifindSessionManager. They finish through exitWithSuccess or
 * exitWithError, which set the result and finish.
 */
package com.seldefen.sdk.ui

import android.content.Intent
import android.location.Location
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelLazy
import androidx.core.os.bundleOf
import com.seldefen.sdk.core.ActivityPermissionRequester
import com.seldefen.sdk.core.ClientSession
import com.seldefen.sdk.core.Conf
import com.seldefen.sdk.core.SeldeFenInitializer
import com.seldefen.sdk.modules.verifind4d.PERM_ACTIVITY_RECOGNITION
import com.seldefen.sdk.modules.verifind4d.requiresActivityRecognitionPermission
import com.seldefen.sdk.modules.verifind4d.providers.DeviceFingerPrint
import com.seldefen.sdk.modules.verifind4d.ui.Verifind4dStatusFragment
import com.seldefen.sdk.ui.dialog.ConfirmCloseAlertDialog
import com.seldefen.sdk.ui.permissions.ui.ActivityRecognitionPermissionFragment
import com.seldefen.sdk.ui.permissions.guards.Verifind4dPermissionsGuard
import com.seldefen.sdk.core.SeldeFenParams
import com.seldefen.sdk.core.SeldeFenSdk
import com.seldefen.sdk.core.Themer
import com.seldefen.sdk.core.UiConfig
import com.seldefen.sdk.core.backend.Backend
import com.seldefen.sdk.core.logging.Logcat
import com.google.gson.Gson
import com.seldefen.sdk.R
import com.seldefen.sdk.core.models.ErrorResult
import com.seldefen.sdk.core.models.ResultData
import com.seldefen.sdk.core.models.IntegrationMode
import com.seldefen.sdk.core.models.SeldeFenResult
import com.seldefen.sdk.core.models.SuccessResult
import com.seldefen.sdk.core.permissions.PermissionTask
import com.seldefen.sdk.data.models.networking.VerificationResult
import com.seldefen.sdk.data.models.InitializeData
import com.seldefen.sdk.data.models.WorkflowResponse
import com.seldefen.sdk.data.models.networking.InitializeResponse
import com.seldefen.sdk.databinding.ActivitySeldeFenBinding
import com.seldefen.sdk.modules.verifind.VerifindModule
import com.seldefen.sdk.modules.workflow.WorkflowStarter
import com.seldefen.sdk.ui.dialog.LoaderDialog
import com.seldefen.sdk.ui.permissions.ui.BasePermissionFragment
import com.seldefen.sdk.ui.permissions.ui.BgLocationPermissionFragment
import com.seldefen.sdk.ui.permissions.ui.CameraPermissionFragment
import com.seldefen.sdk.ui.permissions.ui.LocationPermissionFragment
import com.seldefen.sdk.data.models.verifind4d.VerifindSessionRef
import com.seldefen.sdk.data.models.verifind.PhotoResponse
import com.seldefen.sdk.modules.verifind4d.core.VerifindSessionManager
import com.seldefen.sdk.ui.dialog.StatusDialog
import com.seldefen.sdk.ui.permissions.ui.BG_LOCATION_PERMISSIONS
import com.seldefen.sdk.ui.permissions.ui.CAMERA_MEDIA_PERMISSIONS
import com.seldefen.sdk.ui.permissions.ui.LOCATION_PERMISSIONS
import java.lang.ref.WeakReference

/**
 * Loggers are created once per tag when the top-level declarations of this file are first loaded.
 */
val logcat = Logcat("_SELDEFEN_")

internal val productFieldsLogcat = Logcat("#product-fields")

internal val verifindLogcat = Logcat("#verifind")
internal val backendLogcat = Logcat("backend")
internal val photosLogcat = Logcat("#photos")





/**
 * This top-level mutable flag lives for the whole process, not for a single activity instance.
 */
var stepCountPermissionGranted = false




///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
const val PROD_KEYWORD_AUTHENTICATION = "authentication"
const val PROD_KEYWORD_LIVENESS = "liveness"
const val PROD_KEYWORD_FACE_VERIFICATION = "face_verification"



///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
const val PROD_CODE_VERIFIND =          "verifind" //keep in mind it is a similar word to [VERIFIND_4D]
/**
 * isVerifindImplicit compares with ==, so the two codes are told apart by exact match and not by
 * prefix.
 */
const val PROD_CODE_VERIFIND_4D =       "verifind_4d" //keep in mind it is a similar word to [VERIFIND]
const val PROD_CODE_LIVENESS =          "liveness"
const val PROD_CODE_LIVENESS_OCR =      "liveness_ocr"
const val PROD_CODE_AUTHENTICATION =    "authentication"
const val PROD_CODE_OCR =               "ocr"
const val PROD_CODE_BANK_STATEMENT =    "bank_statement"



///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
const val EXTRA_KEY_WORKFLOW_STEPS_COUNT = "extra_workflow_steps_count"
const val EXTRA_KEY_WORKFLOW_STEP = "extra_workflow_step"
const val EXTRA_KEY_PRODUCT = "extra_product"

/** Hosts every screen of the SDK, started by [com.seldefen.sdk.core.SeldeFenSdk.launch]. */
class SeldeFenActivity : AppCompatActivity() {
    /**
     * Assigned from the intent in onCreate. Reading it, or any getter built on it, before that
     * throws.
     */
    lateinit var seldeFenParams: SeldeFenParams
    lateinit var binding: ActivitySeldeFenBinding
    /**
     * Scoped to this activity's ViewModelStore with the default factory and extras, so the
     * instance outlives configuration changes. It is first created by the observe calls in
     * onCreate.
     */
    val seldeFenViewModel: SeldeFenViewModel by ViewModelLazy(
        SeldeFenViewModel::class,
        ActivityViewModelStoreProvider(this),
        ActivityDefaultViewModelFactory(this),
        ActivityDefaultViewModelExtras(null, this),
    )
    /**
     * Null until onCreate creates it, which is why callers reach it with ?.
     */
    var backend: Backend? = null
    var verifindModule: VerifindModule? = null

    /** Runs the workflow's steps; set in workflow mode. */
    var workflowStarter: WorkflowStarter? = null

    /** The session start's applicant form decision (see [BindViewModelResultHandler]). */
    var metaApplicantDataRequired: Boolean? = null
    var settingsDisplayApplicantForm: Boolean? = null
    /**
     * Starts as true and is recomputed by BindViewModelResultHandler when initialization succeeds.
     */
    var showApplicantDataForm = true

    /** The device's last known location, when a screen has read it. */
    var deviceLocation: Location? = null

    val isCollectionMode: Boolean get() = seldeFenParams.integrationMode == IntegrationMode.COLLECTION
    val isWorkflowMode: Boolean get() = seldeFenParams.integrationMode == IntegrationMode.WORKFLOW

    /** The product being verified; in a workflow it changes with each chosen product. */
    val productCode: String? get() = seldeFenParams.productCode

    /**
     * Writes into the shared params object, so productCode returns the new code right after this
     * call.
     */
    fun setProductCode(productCode: String) {
        seldeFenParams.productCode = productCode
    }

    /**
     * Each check queries the current grant state on every read, and nothing is cached.
     */
    val isLocationPermissionGranted: Boolean get() = PermissionTask.isGranted(this, LOCATION_PERMISSIONS)
    val isBackgroundLocationPermissionGranted: Boolean get() = PermissionTask.isGranted(this, BG_LOCATION_PERMISSIONS)
    fun isCameraMediaPermissionsGranted(): Boolean = PermissionTask.isGranted(this, CAMERA_MEDIA_PERMISSIONS)

    /** The Verifind 4D tracking session kept on the device. */
    val verifindSessionManager: VerifindSessionManager by lazy { VerifindSessionManager(applicationContext) }

    /** Starts (or, when [resumed], restarts) background tracking for [sessionRef]. */
    fun startVerifindTracking(sessionRef: VerifindSessionRef, isAfterSubmit: Boolean, resumed: Boolean) {
        verifindLogcat.logger().debug("startVerifindTracking(afterSubmit=$isAfterSubmit, resumed=$resumed)")
        verifindSessionManager.startSession(sessionRef)
    }

    fun stopVerifindTracking() = verifindSessionManager.stopSession()

    fun terminateVerifindTracking() = verifindSessionManager.terminateSession()

    /** A workflow's Verifind step is done: the workflow goes on with the service's reply. */
    fun onVerifindForWorkflowComplete(workflowResponse: WorkflowResponse?) {
        // A null response leaves the workflow where it is. Without a workflowStarter, which exists
        // only in workflow mode, nothing happens either.
        workflowResponse?.let { workflowStarter?.processWorkflowResponse(it, true, true) }
    }

    /**
     * A Verifind 4D address is submitted and its tracking session is active: tracking starts once
     * location, background location and step count are granted.
     */
    fun onVerifind4DSubmitSuccess(verifindId: Long, response: PhotoResponse) {
        // The tracking duration and the remaining time both start from the response's remaining
        // seconds. The spot-check interval is overwritten only when the response carries one;
        // otherwise the ref keeps its own value.
        val ref = VerifindSessionRef(
            profileId = seldeFenParams.clientId,
            verifindId = verifindId,
            customerReference = response.customerReference,
            trackingDurationInSeconds = response.timeRemainingInSeconds,
        ).apply {
            timeRemainingInSeconds = response.timeRemainingInSeconds
            workflowResponse = response.workflowResponse
            response.spotCheckIntervalInMinutes?.let { spotCheckIntervalInMinutes = it }
        }
        // Inside the guard, tracking starts with resumed false, and then the status screen opens
        // with isAfterSubmit true.
        Verifind4dPermissionsGuard(this).wrap {
            StartVerifindTrackingAction(this, ref, false)()
            launchVerifindStatusFragment(ref, true)
        }
    }

    /** The developer tracking bar; set up only in dev-labs tracking mode. */
    var devTrackingModeHelper: DevTrackingModeHelper? = null
    /**
     * Created in onCreate. Until then it is null, so an earlier onLocationStateReady does nothing.
     */
    private var locationHandlerModule: LocationHandlerModule? = null

    /**
     * True when no activity-recognition permission is required; otherwise true only once that
     * permission is granted.
     */
    val isStepCountPermissionGranted: Boolean
        get() = !requiresActivityRecognitionPermission() || PermissionTask.isGranted(this, listOf(PERM_ACTIVITY_RECOGNITION))

    fun launchActivityRecognitionPermissionUI(onGranted: () -> Unit) =
        showPermissionUI(ActivityRecognitionPermissionFragment(), ActivityRecognitionPermissionListener(onGranted))

    /** Shows the status screen of the kept session [sessionRef]. */
    fun launchVerifindStatusFragment(sessionRef: VerifindSessionRef, isAfterSubmit: Boolean) {
        verifindLogcat.logger().debug("launchVerifindStatusFragment(${sessionRef.verifindId}, afterSubmit=$isAfterSubmit)")
        // The flag travels in the fragment's arguments, so it is restored along with the fragment
        // after recreation.
        Verifind4dStatusFragment().apply {
            arguments = bundleOf(Verifind4dStatusFragment.EXTRA_IS_AFTER_VERIFIND_SUBMIT to isAfterSubmit)
        }.show(supportFragmentManager)
    }

    /** The dev bar's start: a session for this launch's customer, without a submission. */
    fun mockStartVerifindTracking(isAfterSubmit: Boolean, resumed: Boolean) = startVerifindTracking(
        VerifindSessionRef(seldeFenParams.clientId, customerReference = seldeFenParams.customerReference),
        isAfterSubmit, resumed)

    /** Location follows the device while a Verifind product runs. */
    fun isVerifindImplicit(): Boolean =
        seldeFenParams.normalizeProductCode.let { it == PROD_CODE_VERIFIND || it == PROD_CODE_VERIFIND_4D }

    /** The pending-session check is done: location updates start for the screens that use them. */
    fun onLocationStateReady() {
        // Each update replaces deviceLocation with the newest fix, and the field stays null until
        // the first one arrives.
        locationHandlerModule?.start(object : LocationHandlerModule.LocationListener {
            override fun onLocationChanged(locationHandlerModule: LocationHandlerModule, lastLocation: Location) {
                deviceLocation = lastLocation
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set first so that outside code reaching current finds this instance. The weak reference
        // does not keep a finished activity alive.
        current = WeakReference(this)
        // The cast throws if the launching intent lacks the params extra, so the activity must be
        // started with EXTRA_PARAMS set.
        seldeFenParams = intent.getSerializableExtra(SeldeFenSdk.EXTRA_PARAMS) as SeldeFenParams
        binding = ActivitySeldeFenBinding.inflate(layoutInflater)
        setContentView(binding.root)
        backend = Backend(this)
        verifindModule = VerifindModule(this)
        // workflowStarter exists only in workflow mode and stays null in collection mode.
        if (isWorkflowMode) workflowStarter = WorkflowStarter(this)
        devTrackingModeHelper = DevTrackingModeHelper(this, binding)
        locationHandlerModule = LocationHandlerModule(this)

        // The workflow id is sent only in workflow mode; in every other mode it is null.
        val initializeData = InitializeData(seldeFenParams.clientId, if (isWorkflowMode) seldeFenParams.workflowId else null)
        // Session fields are written before initialization starts. integrationMode is written only
        // when the params carry one.
        ClientSession(this).apply {
            clientId = seldeFenParams.clientId
            customerReference = seldeFenParams.customerReference
            seldeFenParams.integrationMode?.let { integrationMode = it }
            this.initializeData = initializeData
        }
        // The fingerprint is stored through a new ClientSession whenever its callback runs.
        DeviceFingerPrint(this).getFingerprint { ClientSession(this).deviceFingerprint = it }

        val initResultHandler = BindViewModelResultHandler(this, seldeFenViewModel)
        // Both observers are registered before initializeSdk and bound to this activity's
        // lifecycle, so the results of that call reach the handler and the theme code.
        seldeFenViewModel.sdkInitLD.observe(this, FunctionObserver { initResultHandler(it as TaskResult<*>) })
        seldeFenViewModel.uiConfigLD.observe(this, FunctionObserver { applyTheme(it as UiConfig) })
        seldeFenViewModel.initializeSdk(initializeData)
    }

    /**
     * Runs on each uiConfig emission and styles only the status bar and the progress bar.
     */
    private fun applyTheme(uiConfig: UiConfig) {
        Themer.styleStatusBar(window, uiConfig)
        Themer.styleProgressBar(binding.progressBar, uiConfig)
    }

    /** The session has started: the mode's first screen opens. */
    internal fun onSdkInitSuccess(initializeResponse: InitializeResponse) {
        // The loader shown in the Loading state is hidden before the pending-session check runs.
        dismissLoading()
        PendingSessionCheckAction(this)()
    }

    /**
     * Runs the mode's first screen unless a Verifind 4D session is kept. A verifind_4d collection
     * resumes it (step-count permission, service, status screen); otherwise collection mode asks
     * to stop it first and workflow mode terminates it ([SessionStopCallback]).
     */
    inner class Verifind4dPendingSessionCheckGuard {
        fun wrap(isCollection: Boolean, onProceed: () -> Unit) {
            val activity = this@SeldeFenActivity
            val ref = verifindSessionManager.getSessionRef()
            // A session counts as pending only when the feature is enabled and a kept ref is
            // active or complete.
            val pending = Conf.verifind4dEnabled() && ref != null && (ref.isActive() || ref.isComplete())
            // Resume path: a complete session shows a toast, and an active one goes through the
            // permission requester. In both cases the status launcher runs and onProceed is
            // skipped.
            if (pending && isCollection && seldeFenParams.normalizeProductCode == PROD_CODE_VERIFIND_4D) {
                if (ref!!.isComplete()) ShowVerificationCompleteToast(activity)()
                else ActivityPermissionRequester(SeldeFenInitializer(activity))()
                VerifindStatusLauncher(activity, ref, verifindSessionManager.isServiceRunning())()
                return
            }
            // Every other case goes to SessionStopCallback with the pending flag. Its onConfirm
            // dialog stops tracking on confirm and calls SessionStopCallback again with pending
            // false. On close it ends the SDK if no page is left.
            SessionStopCallback(activity, pending, onConfirm = {
                ConfirmCloseAlertDialog.Builder()
                    .title("Verifind 4D")
                    .body("A Verifind 4D session is in progress. Stop it to continue?")
                    .confirmActionHandler {
                        stopVerifindTracking()
                        SessionStopCallback(activity, false, {}, onProceed)()
                    }
                    .closeActionHandler { exitIfNoFragments() }
                    .setFragmentMgr(supportFragmentManager)
                    .build().show()
            }, onReady = onProceed)()
        }
    }

    fun dismissLoading() = LoaderDialog.hide()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogActivityResult(requestCode, resultCode)()
    }

    /**
     * Each launcher builds a new fragment and listener on every call, and only a grant triggers
     * onGranted.
     */
    fun launchLocationPermissionUI(onGranted: () -> Unit) =
        showPermissionUI(LocationPermissionFragment(), LocationPermissionListener(onGranted))

    fun launchBackgroundLocationPermissionUI(onGranted: () -> Unit) =
        showPermissionUI(BgLocationPermissionFragment(), BackgroundLocationPermissionListener(onGranted))

    fun launchCameraMediaPermissionUI(onGranted: () -> Unit) =
        showPermissionUI(CameraPermissionFragment(), CameraMediaPermissionListener(onGranted))

    private fun showPermissionUI(fragment: BasePermissionFragment, listener: BasePermissionFragment.PermissionStateListener) {
        fragment.setPermissionStateListener(listener)
        fragment.show(supportFragmentManager)
    }

    /** Removes [fragment] from the pages. */
    fun popFragment(fragment: Fragment) {
        // commitNow removes the fragment synchronously, so a following exitIfNoFragments already
        // sees it gone.
        supportFragmentManager.beginTransaction().remove(fragment).commitNow()
    }

    /** Ends the SDK with an error result when no page is left to show. */
    fun exitIfNoFragments() {
        // Dialog fragments do not count as pages. With only a DialogFragment left the SDK exits
        // with "Verification closed"; with a page fragment plus a dialog it stays open.
        if (supportFragmentManager.fragments.none { it !is DialogFragment }) exitWithError("Verification closed")
    }

    /**
     * Success returns RESULT_OK and errors return RESULT_CANCELED. Both carry the result object
     * under EXTRA_RESULT.
     */
    fun exitWithSuccess(result: SuccessResult) = exitWith(RESULT_OK, result)

    fun exitWithError(message: String) = exitWithError(ErrorResult(message))

    fun exitWithError(result: ErrorResult) = exitWith(RESULT_CANCELED, result)

    /** A bank statement login is done: [data] is the verification the service answered with. */
    fun onStatementVerificationComplete(data: HashMap<String, Any?>) {
        StatusDialog.hide()
        // Round-trips the map through JSON to build a VerificationResult. Gson drops any keys that
        // match no field.
        val verification = Gson().let { it.fromJson(it.toJson(data), VerificationResult::class.java) }
        exitWithSuccess(SuccessResult(getString(R.string.statement_verification_complete),
            ResultData(seldeFenParams.customerReference, verification = verification, productCode = seldeFenParams.normalizeProductCode)))
    }

    /** Hands [result] back to the caller under [SeldeFenSdk.EXTRA_RESULT] and closes the SDK. */
    private fun exitWith(resultCode: Int, result: SeldeFenResult) {
        // The result is set before finish so that it reaches the caller.
        setResult(resultCode, Intent().putExtra(SeldeFenSdk.EXTRA_RESULT, result))
        finish()
    }

    /**
     * Set in onCreate. get() may return null once the activity has been collected.
     */
    companion object {
        /** The running SDK activity, for what ends the SDK from outside it. */
        internal var current: WeakReference<SeldeFenActivity>? = null
    }
}
