/*
 * Decides where control goes after environment photos are submitted. It first clears the photo
 * directory, then routes to the workflow-complete callback, the 4D submit-success path or the
 * caller's onComplete, depending on whether tracking continues and whether the screen runs inside
 * a workflow.
 */
package photos

import com.seldefen.sdk.data.models.verifind.PhotoResponse
import com.seldefen.sdk.modules.verifind.ui.photos.EnvironmentFragment
import com.seldefen.sdk.ui.verifindLogcat

internal class EnvironmentSubmitAction(
    private val fragment: EnvironmentFragment,
    private val response: PhotoResponse,
    private val onComplete: () -> Unit
) : Function0<Unit> {
    override fun invoke() {
        fragment.verifindModule?.clearPhotosDir()
        // Tracking continues only when 4D mode is on and the server reports an active session;
        // e.g. 4D on with an inactive session gives isNoTracking = true.
        val isNoTracking = !(fragment.isVerifind4d() && response.isSessionActive)

        if (isNoTracking) {
            verifindLogcat.logger()
                .scope("EnvironmentFragment")
                .debug("--> NO TRACKING WILL BE DONE.")
        }

        if (fragment.isForWorkflow()) {
            if (isNoTracking) {
                fragment.seldeFenActivity.onVerifindForWorkflowComplete(response.workflowResponse)
            } else {
                fragment.seldeFenActivity.onVerifind4DSubmitSuccess(fragment.verifindId, response)
            }
        } else {
            if (isNoTracking) {
                onComplete()
            } else {
                fragment.seldeFenActivity.onVerifind4DSubmitSuccess(fragment.verifindId, response)
            }
        }
    }
}
