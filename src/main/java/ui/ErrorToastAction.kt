package ui

import android.widget.Toast
import com.seldefen.sdk.core.util.showToast
import com.seldefen.sdk.ui.SeldeFenActivity

/** Shows [userMsg] as a long toast. */
class ErrorToastAction(private val activity: SeldeFenActivity, private val userMsg: String) : () -> Unit {
    override fun invoke() {
        activity.showToast(userMsg, Toast.LENGTH_LONG)
    }
}
