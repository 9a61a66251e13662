package ui

import com.seldefen.sdk.ui.SeldeFenActivity

/** The user backed out of the "Initializing..." loader: the SDK ends with an error result. */
class SdkInitCancelAction(private val activity: SeldeFenActivity) : () -> Unit {
    override fun invoke() {
        activity.exitWithError("SDK initialization cancelled")
    }
}
