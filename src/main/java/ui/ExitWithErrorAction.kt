package ui

import com.seldefen.sdk.ui.SeldeFenActivity

/** Ends the SDK with [userMsg] as its error result. */
class ExitWithErrorAction(private val activity: SeldeFenActivity, private val userMsg: String) : () -> Unit {
    override fun invoke() {
        activity.exitWithError(userMsg)
    }
}
