package com.seldefen.sdk.core

import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import com.eldafen.bloomm.MainActivity
import com.seldefen.sdk.R
import com.seldefen.sdk.ui.SeldeFenActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SeldeFenButtonTest {
    @Test
    fun clickRunsTheCallersActionThenLaunchesTheSdkWithTheButtonsParams() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.setTheme(R.style.SeldeFenTheme) // the button is a Material button
        val launcher = main.activityResultRegistry.register("button", ActivityResultContracts.StartActivityForResult()) {}
        val order = mutableListOf<String>()
        val button = SeldeFenButton(main)
            .params(SeldeFenParams().clientId("client-1").collection("liveness"))
            .registerForResult(launcher)
            .s("native")
            .onClick { order += "action:" + shadowOf(main).peekNextStartedActivity() }
        main.addContentView(button, ViewGroup.LayoutParams(200, 80))

        button.button!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("action:null"), order)
        val intent: Intent = shadowOf(main).nextStartedActivityForResult.intent
        assertEquals(SeldeFenActivity::class.java.name, intent.component?.className)
        val params = intent.getSerializableExtra(SeldeFenSdk.EXTRA_PARAMS) as SeldeFenParams
        assertEquals("client-1", params.clientId)
        assertEquals("liveness", params.productCode)
        assertEquals("native", params.sumber)
        assertTrue(button.isEnabled)
    }
}
