package com.seldefen.sdk.core

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import com.seldefen.sdk.core.models.SeldeFenResult
import com.seldefen.sdk.ui.SeldeFenActivity

/**
 * The SDK's entry: keeps the params, the caller's result launcher and the integration source, then
 * starts [SeldeFenActivity]; its outcome comes back under [EXTRA_RESULT].
 */
object SeldeFenSdk {
    const val EXTRA_PARAMS = "extra_seldefen_params"
    const val EXTRA_RESULT = "extra_seldefen_result"

    private var params: SeldeFenParams? = null
    private var resultLauncher: ActivityResultLauncher<Intent>? = null
    internal var source = ""
        private set

    fun params(params: SeldeFenParams?) {
        this.params = params
    }

    fun registerForResult(activityResultLauncher: ActivityResultLauncher<Intent>?) {
        this.resultLauncher = activityResultLauncher
    }

    fun s(sumber: String) {
        this.source = sumber
    }

    fun launch(activity: Activity) {
        params?.sumber = source
        val intent = Intent(activity, SeldeFenActivity::class.java).putExtra(EXTRA_PARAMS, params)
        resultLauncher?.launch(intent) ?: activity.startActivity(intent)
    }

    /** The outcome that [SeldeFenActivity] put in its result intent, if any. */
    @JvmStatic
    fun resultOf(data: Intent?): SeldeFenResult? = data?.getSerializableExtra(EXTRA_RESULT) as? SeldeFenResult
}
