package com.eldafen.bloomm

import com.google.gson.Gson
import com.seldefen.qoreidsdk.QoreidsdkPlugin
import com.seldefen.sdk.core.ClientSession
import com.seldefen.sdk.ui.dialog.ErrorDialog
import com.seldefen.sdk.ui.SeldeFenActivity
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.junit.Test
import org.junit.runner.RunWith
import androidx.work.Configuration
import androidx.work.WorkManager
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.VerificationService
import testutil.runMainUntil
import java.io.File

/**
 * The app's start (README): MainActivity under Robolectric; the Dart side is played by one launch
 * call on the plugin's channel with the arguments of the JSON file named by -Dlaunch.json, against
 * the stand-in verification service. It runs the SDK until its session has started or it has ended.
 */
@RunWith(RobolectricTestRunner::class)
class StartExample {
    @Test
    fun start() = VerificationService().use().use {
        @Suppress("UNCHECKED_CAST")
        val args = Gson().fromJson(File(System.getProperty("launch.json")!!).readText(), Map::class.java) as Map<String, Any?>
        // Android's start-up provider readies WorkManager before any activity; Robolectric runs no providers.
        if (!WorkManager.isInitialized()) WorkManager.initialize(RuntimeEnvironment.getApplication(), Configuration.Builder().build())
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.flutterEngine!!.dartExecutor.invokeFromDart(QoreidsdkPlugin.CHANNEL, MethodCall("launch", args),
            object : MethodChannel.Result {
                override fun success(result: Any?) = println("reply: $result")
                override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) =
                    println("error: $errorCode $errorMessage")
                override fun notImplemented() = println("not implemented")
            })
        val started = shadowOf(main).nextStartedActivityForResult
        println("started: ${started.intent.component?.className}")
        val sdk = Robolectric.buildActivity(SeldeFenActivity::class.java, started.intent).setup().get()
        val refused = { sdk.supportFragmentManager.findFragmentByTag(ErrorDialog.TAG) as ErrorDialog? }
        runMainUntil { sdk.isFinishing || refused() != null || ClientSession(sdk).token.isNotEmpty() }
        refused()?.let { // the session was refused: the user accepts the error dialog
            println("error dialog: ${it.requireView().findViewById<android.widget.TextView>(com.seldefen.sdk.R.id.messageBody)?.text}")
            it.requireView().findViewById<android.view.View>(com.seldefen.sdk.R.id.acceptButton)!!.performClick()
        }
        if (sdk.isFinishing) {
            shadowOf(main).receiveResult(started.intent, shadowOf(sdk).resultCode, shadowOf(sdk).resultIntent)
        } else {
            println("session started: ${sdk.javaClass.simpleName} for ${sdk.seldeFenParams.productCode} of ${sdk.seldeFenParams.clientId}, token ${ClientSession(sdk).token}")
        }
    }
}
