package com.seldefen.sdk.modules.statement

import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.eldafen.bloomm.MainActivity
import com.seldefen.qoreidsdk.QoreidsdkPlugin
import com.seldefen.sdk.R
import com.seldefen.sdk.modules.statement.ui.TermsConditionFragment
import com.seldefen.sdk.ui.SeldeFenActivity
import com.seldefen.sdk.views.v2.TextInputFieldView
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.VerificationService
import testutil.runMainUntil
import com.seldefen.sdk.core.ClientSession
import com.seldefen.sdk.core.util.addFragmentPage

/** The bank statement product from the app's start, against the stand-in service. */
@RunWith(RobolectricTestRunner::class)
class StatementFlowTest {
    private lateinit var server: VerificationService
    private lateinit var main: MainActivity
    private lateinit var sdk: SeldeFenActivity
    private lateinit var started: android.content.Intent
    private var reply: Any? = null

    @Before
    fun start() {
        androidx.work.WorkManager.initialize(org.robolectric.RuntimeEnvironment.getApplication(), androidx.work.Configuration.Builder().build()) // as Android's start-up provider does
        server = VerificationService().use()
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val args = mapOf("clientId" to "client-demo", "productCode" to "bank_statement", "customerReference" to "ref-7")
        main.flutterEngine!!.dartExecutor.invokeFromDart(QoreidsdkPlugin.CHANNEL, MethodCall("launch", args),
            object : MethodChannel.Result {
                override fun success(result: Any?) { reply = result }
                override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { reply = errorCode }
                override fun notImplemented() {}
            })
        started = shadowOf(main).nextStartedActivityForResult.intent
        sdk = Robolectric.buildActivity(SeldeFenActivity::class.java, started).setup().get()
        runMainUntil { ClientSession(sdk).token.isNotEmpty() }
        // The collection's first page: ProductFieldsPageAdder opens it once the bootstrapper is in the build.
        sdk.addFragmentPage(TermsConditionFragment(), false, false)
    }

    @After
    fun stop() = server.close()

    private inline fun <reified T : Fragment> page(): T {
        runMainUntil { sdk.supportFragmentManager.fragments.lastOrNull { it.isResumed && it.view != null } is T }
        return sdk.supportFragmentManager.fragments.last { it.isResumed } as T
    }

    private fun <T : View> Fragment.find(id: Int): T = requireView().findViewById<T>(id)!!

    private fun Fragment.click(id: Int) = find<View>(id).performClick()

    /** Terms accepted, then [bank] picked from the two listed. */
    private fun toLogin(bank: Int): LoginStepOne {
        val terms = page<TermsConditionFragment>()
        runMainUntil { shadowOf(terms.webView).lastLoadDataWithBaseURL != null }
        assertTrue(shadowOf(terms.webView).lastLoadDataWithBaseURL.data.contains("bank statement"))
        terms.click(R.id.accept_btn)
        val list = page<StatementBankListFragment>().find<RecyclerView>(R.id.recyclerView)
        runMainUntil { list.adapter!!.itemCount == 2 && list.findViewHolderForAdapterPosition(bank) != null }
        list.findViewHolderForAdapterPosition(bank)!!.itemView.performClick()
        return page<LoginStepOne>()
    }

    /** Types [values] into the step's fields and continues. */
    private fun Fragment.submit(vararg values: String) {
        val fields = find<android.view.ViewGroup>(R.id.dynamic_fields)
        runMainUntil { fields.childCount == values.size }
        values.forEachIndexed { i, v -> (fields.getChildAt(i) as TextInputFieldView).inputValue = v }
        runMainUntil { find<View>(R.id.continueBtn).isEnabled }
        click(R.id.continueBtn)
    }

    private fun result(): String {
        runMainUntil { sdk.isFinishing }
        shadowOf(main).receiveResult(started, shadowOf(sdk).resultCode, shadowOf(sdk).resultIntent)
        runMainUntil { reply != null }
        return reply.toString()
    }

    @Test
    fun termsAcceptedBankPickedAccountChosenReturnsSuccess() {
        toLogin(0).submit("ada", "pw")
        val group = page<LoginStepTwo>().find<android.view.ViewGroup>(R.id.dynamic_fields).getChildAt(0) as RadioGroup
        assertEquals(listOf("SAVINGS : 0123456789", "SAVINGS : 9876543210"), (0 until group.childCount).map { (group.getChildAt(it) as RadioButton).text.toString() })
        (group.getChildAt(1) as RadioButton).isChecked = true
        page<LoginStepTwo>().click(R.id.continueBtn)
        val json = result()
        assertTrue(json, json.contains("\"productCode\":\"bank_statement\"") && json.contains("ref-7") && json.contains("verified"))
    }
}
