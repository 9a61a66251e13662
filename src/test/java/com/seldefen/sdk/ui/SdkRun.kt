package com.seldefen.sdk.ui

import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.work.Configuration
import androidx.work.WorkManager
import org.robolectric.RuntimeEnvironment
import com.eldafen.bloomm.MainActivity
import com.seldefen.qoreidsdk.QoreidsdkPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * The app's start as the tests drive it: MainActivity, one launch call from the Dart side through
 * the plugin, and the SDK activity that call starts; [finish] hands the SDK's result back to the
 * plugin, whose reply lands in [reply].
 */
class SdkRun(args: Map<String, Any?>) {
    init { // the view model factory keeps the first test's Application; each test has its own
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        // Android's start-up provider readies WorkManager before any activity; Robolectric runs no providers.
        if (!WorkManager.isInitialized()) WorkManager.initialize(RuntimeEnvironment.getApplication(), Configuration.Builder().build())
    }
    val main: MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    var reply: Any? = null
        private set
    private val started = run {
        main.flutterEngine!!.dartExecutor.invokeFromDart(QoreidsdkPlugin.CHANNEL, MethodCall("launch", args),
            object : MethodChannel.Result {
                override fun success(result: Any?) { reply = result }
                override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { reply = errorCode }
                override fun notImplemented() { reply = "notImplemented" }
            })
        shadowOf(main).nextStartedActivityForResult
    }
    val controller: ActivityController<SeldeFenActivity> =
        Robolectric.buildActivity(SeldeFenActivity::class.java, started.intent).setup()
    val sdk: SeldeFenActivity get() = controller.get()

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Delivers the finished SDK activity's result to MainActivity, as Android does. */
    fun finish(): Any? {
        check(sdk.isFinishing) { "the SDK activity is still running" }
        shadowOf(main).receiveResult(started.intent, shadowOf(sdk).resultCode, shadowOf(sdk).resultIntent)
        return reply
    }
}
