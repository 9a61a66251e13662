package com.eldafen.bloomm

import android.app.Activity
import android.content.Intent
import com.seldefen.qoreidsdk.QoreidsdkPlugin
import com.seldefen.sdk.core.SeldeFenParams
import com.seldefen.sdk.core.SeldeFenSdk
import com.seldefen.sdk.core.models.SuccessResult
import com.seldefen.sdk.ui.SeldeFenActivity
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartTest {
    private class Reply : MethodChannel.Result {
        var value: Any? = null
        var error: String? = null
        override fun success(result: Any?) { value = result }
        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { error = errorCode }
        override fun notImplemented() { error = "notImplemented" }
    }

    @Test
    fun launchCallStartsTheSdkWithTheCallsParamsAndRepliesWithItsResult() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val engine = main.flutterEngine!!
        assertTrue(engine.plugins.has(QoreidsdkPlugin::class.java))

        val reply = Reply()
        val args = mapOf(
            "clientId" to "client-1", "productCode" to "verify_nin_sub", "customerReference" to "ref-9",
            "inputData" to mapOf("applicant" to mapOf("firstname" to "aDA", "lastname" to "lovelace")),
        )
        engine.dartExecutor.invokeFromDart(QoreidsdkPlugin.CHANNEL, MethodCall("launch", args), reply)

        val started = shadowOf(main).nextStartedActivityForResult
        assertEquals(SeldeFenActivity::class.java.name, started.intent.component?.className)
        val params = started.intent.getSerializableExtra(SeldeFenSdk.EXTRA_PARAMS) as SeldeFenParams
        assertEquals("client-1", params.clientId)
        assertEquals("ref-9", params.customerReference)
        assertEquals("verify_nin_sub", params.productCode)
        assertEquals("Ada", params.inputData.applicant?.firstname)
        assertNull(reply.value)

        val data = Intent().putExtra(SeldeFenSdk.EXTRA_RESULT, SuccessResult("done"))
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, data)
        assertEquals("{\"message\":\"done\"}", reply.value)
    }

    @Test
    fun otherMethodsAreNotImplemented() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val reply = Reply()
        main.flutterEngine!!.dartExecutor.invokeFromDart(QoreidsdkPlugin.CHANNEL, MethodCall("other", null), reply)
        assertEquals("notImplemented", reply.error)
    }
}
