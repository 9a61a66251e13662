/*
 * Connects a CameraX save to the selfie screen. Once the image is written, photoFile goes through
 * ImageCaptureUtil.processImage, and its file URI then goes to SelfieFragment.setGalleryThumbnail
 * for review.
 */
package com.seldefen.sdk.modules.verifind.ui.photos

import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.core.net.toUri
import com.seldefen.sdk.core.util.ImageCaptureUtil
import java.io.File

class SelfieFragmentTakePhotoCallback(
    private val fragment: SelfieFragment,
    private val photoFile: File
) : ImageCapture.OnImageSavedCallback {
    override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
        // Runs before the URI is handed on, so the fragment loads the file after processing.
        ImageCaptureUtil.processImage(photoFile, true)
        fragment.setGalleryThumbnail(photoFile.toUri())
    }

    override fun onError(exception: ImageCaptureException) {
        TODO("Not yet implemented")
    }
}
