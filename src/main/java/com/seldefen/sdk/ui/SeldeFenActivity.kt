package com.seldefen.sdk.ui

import android.content.Intent
import android.location.Location
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.seldefen.sdk.core.SeldeFenParams
import com.seldefen.sdk.core.SeldeFenSdk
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
import com.seldefen.sdk.databinding.ActivitySeldeFenBinding
import com.seldefen.sdk.ui.permissions.ui.BG_LOCATION_PERMISSIONS
import com.seldefen.sdk.ui.permissions.ui.CAMERA_MEDIA_PERMISSIONS
import com.seldefen.sdk.ui.permissions.ui.LOCATION_PERMISSIONS
import java.lang.ref.WeakReference

/**
 * Public top-level loggers; each tag groups log output for one area.
 */
val logcat = Logcat("_SELDEFEN_")

internal val productFieldsLogcat = Logcat("#product-fields")

internal val verifindLogcat = Logcat("#verifind")
internal val backendLogcat = Logcat("backend")
internal val photosLogcat = Logcat("#photos")





/**
 * Process-wide mutable flag shared by every caller, starting false until set elsewhere.
 */
var stepCountPermissionGranted = false




///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
const val PROD_KEYWORD_AUTHENTICATION = "authentication"
/**
 * These keywords repeat some product code strings but are separate constants.
 */
const val PROD_KEYWORD_LIVENESS = "liveness"
const val PROD_KEYWORD_FACE_VERIFICATION = "face_verification"



///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
const val PROD_CODE_VERIFIND =          "verifind" //keep in mind it is a similar word to [VERIFIND_4D]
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
    lateinit var seldeFenParams: SeldeFenParams
    lateinit var binding: ActivitySeldeFenBinding

    /** The device's last known location, when a screen has read it. */
    var deviceLocation: Location? = null

    val isCollectionMode: Boolean get() = seldeFenParams.integrationMode == IntegrationMode.COLLECTION
    val isWorkflowMode: Boolean get() = seldeFenParams.integrationMode == IntegrationMode.WORKFLOW

    /** The product being verified; in a workflow it changes with each chosen product. */
    val productCode: String? get() = seldeFenParams.productCode

    fun setProductCode(productCode: String) {
        seldeFenParams.productCode = productCode
    }

    val isLocationPermissionGranted: Boolean get() = PermissionTask.isGranted(this, LOCATION_PERMISSIONS)
    val isBackgroundLocationPermissionGranted: Boolean get() = PermissionTask.isGranted(this, BG_LOCATION_PERMISSIONS)
    fun isCameraMediaPermissionsGranted(): Boolean = PermissionTask.isGranted(this, CAMERA_MEDIA_PERMISSIONS)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        current = WeakReference(this)
        seldeFenParams = intent.getSerializableExtra(SeldeFenSdk.EXTRA_PARAMS) as SeldeFenParams
        binding = ActivitySeldeFenBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    /** Removes [fragment] from the pages. */
    fun popFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction().remove(fragment).commitNow()
    }

    /** Ends the SDK with an error result when no page is left to show. */
    fun exitIfNoFragments() {
        if (supportFragmentManager.fragments.none { it !is DialogFragment }) exitWithError("Verification closed")
    }

    fun exitWithSuccess(result: SuccessResult) = exitWith(RESULT_OK, result)

    fun exitWithError(message: String) = exitWithError(ErrorResult(message))

    fun exitWithError(result: ErrorResult) = exitWith(RESULT_CANCELED, result)

    /** A bank statement login is done: [data] is the verification the service answered with. */
    fun onStatementVerificationComplete(data: HashMap<String, Any?>) {
        val verification = Gson().let { it.fromJson(it.toJson(data), VerificationResult::class.java) }
        exitWithSuccess(SuccessResult(getString(R.string.statement_verification_complete),
            ResultData(seldeFenParams.customerReference, verification = verification, productCode = seldeFenParams.normalizeProductCode)))
    }

    /** Hands [result] back to the caller under [SeldeFenSdk.EXTRA_RESULT] and closes the SDK. */
    private fun exitWith(resultCode: Int, result: SeldeFenResult) {
        setResult(resultCode, Intent().putExtra(SeldeFenSdk.EXTRA_RESULT, result))
        finish()
    }

    companion object {
        /** The running SDK activity, for what ends the SDK from outside it. */
        internal var current: WeakReference<SeldeFenActivity>? = null
    }
}
