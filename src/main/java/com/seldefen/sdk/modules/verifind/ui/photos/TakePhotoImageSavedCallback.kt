/*
 * Receives CameraX ImageCapture save results through the OnImageSavedCallback interface, with one
 * method called for a saved file and one for a capture error.
 */
package com.seldefen.sdk.modules.verifind.ui.photos

import android.net.Uri
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import com.seldefen.sdk.core.util.ImageCaptureUtil

class TakePhotoImageSavedCallback : ImageCapture.OnImageSavedCallback {

    override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
        ImageCaptureUtil.processImage(null, false)
        Uri.fromFile(null)
        throw NullPointerException()
    }

    override fun onError(exception: ImageCaptureException) {
        throw NullPointerException()
    }
}
