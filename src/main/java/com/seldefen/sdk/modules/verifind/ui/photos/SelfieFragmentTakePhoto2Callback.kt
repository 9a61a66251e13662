/*
 * Reports the result of an image save in an alert on the fragment's activity. The alert shows the
 * absolute path of the file behind the saved URI, or a short message when the URI or its path is
 * null. It accepts any SeldeFenBaseFragment and changes no screen state.
 */
package com.seldefen.sdk.modules.verifind.ui.photos

import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import com.seldefen.sdk.core.util.alert
import com.seldefen.sdk.ui.fragments.SeldeFenBaseFragment
import java.io.File

class SelfieFragmentTakePhoto2Callback(
    private val fragment: SeldeFenBaseFragment
) : ImageCapture.OnImageSavedCallback {
    override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
        // Checks savedUri before reading its path, and checks the path for null before building a
        // File from it.
        if (outputFileResults.savedUri != null) {
            val filePath = outputFileResults.savedUri!!.path
            if (filePath != null) {
                val file = File(filePath)
                alert(fragment.seldeFenActivity, file.absolutePath, "File path")
            } else {
                alert(fragment.seldeFenActivity, "No uri path")
            }
        } else {
            alert(fragment.seldeFenActivity, "No uri")
        }
    }

    override fun onError(exception: ImageCaptureException) {
        TODO("Not yet implemented")
    }
}
