package com.seldefen.qoreidsdk

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import com.google.gson.Gson
import com.seldefen.sdk.core.SeldeFenParams
import com.seldefen.sdk.core.SeldeFenSdk
import com.seldefen.sdk.core.models.InputData
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 * Bridges the Dart side to the SDK: a "launch" call on [CHANNEL] builds [SeldeFenParams] from its
 * arguments and launches the SDK; the activity result comes back as the call's reply.
 */
class QoreidsdkPlugin : FlutterPlugin, MethodChannel.MethodCallHandler {
    private var channel: MethodChannel? = null

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(binding.binaryMessenger, CHANNEL).also { it.setMethodCallHandler(this) }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel?.setMethodCallHandler(null)
        channel = null
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        if (call.method != METHOD_LAUNCH) return result.notImplemented()
        val host = activity ?: return result.error("no_activity", "initialize(activity) was not called", null)
        pendingResult = result
        SeldeFenSdk.params(buildParams(call))
        SeldeFenSdk.registerForResult(launcher)
        SeldeFenSdk.s(call.argument<String>("source") ?: SOURCE)
        SeldeFenSdk.launch(host)
    }

    private fun buildParams(call: MethodCall): SeldeFenParams {
        val params = SeldeFenParams()
            .clientId(call.argument<String>("clientId") ?: "")
            .customerReference(call.argument<String>("customerReference") ?: "")
        call.argument<String>("productCode")?.let { params.collection(it) }
        call.argument<Number>("workflowId")?.let { params.workflow(it.toLong()) }
        call.argument<String>("workflowDefaultIdentity")?.let { params.workflowDefaultIdentity(it) }
        call.argument<List<String>>("ocrAcceptedDocuments")?.let { params.ocrAcceptedDocuments(it) }
        call.argument<Map<String, Any?>>("inputData")?.let {
            val gson = Gson()
            params.inputData(gson.fromJson(gson.toJsonTree(it), InputData::class.java))
        }
        return params
    }

    companion object {
        const val CHANNEL = "qoreidsdk"
        const val METHOD_LAUNCH = "launch"
        private const val SOURCE = "flutter"

        private var activity: Activity? = null
        private var launcher: ActivityResultLauncher<Intent>? = null
        private var pendingResult: MethodChannel.Result? = null

        /**
         * Gives the plugin its host activity; registers the launcher whose result answers the launch
         * call, so it must run while the activity is created.
         */
        @JvmStatic
        fun initialize(activity: FragmentActivity) {
            this.activity = activity
            launcher = activity.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                val reply = SeldeFenSdk.resultOf(it.data)
                pendingResult?.success(reply?.let { r -> Gson().toJson(r) })
                pendingResult = null
            }
        }
    }
}
