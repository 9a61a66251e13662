/*
 * Takes a photo with CameraX into MediaStore, copies it into the module's photos directory,
 * post-processes the copy and hands it to the subclass as a thumbnail. onAttach picks the target
 * directory and warns about unusable external storage. onViewCreated creates the single-thread
 * executor that takePhotoUseMediaStore passes to takePicture, and onDestroy shuts it down.
 * Subclasses supply imageCapture and the UI hooks. Capture shows loading and disables the button,
 * and the capture-error and copy-failure paths restore both.
 */
package com.seldefen.sdk.modules.verifind.ui.photos

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import androidx.annotation.LayoutRes
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import com.seldefen.sdk.core.logging.Logg
import com.seldefen.sdk.core.util.ImageCaptureUtil
import com.seldefen.sdk.core.util.Utils
import com.seldefen.sdk.core.util.alert
import com.seldefen.sdk.modules.verifind.VerifindModule
import com.seldefen.sdk.ui.fragments.SeldeFenBaseFragment
import com.seldefen.sdk.ui.photosLogcat
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

abstract class BasePhotoCaptureFragment(@LayoutRes layoutResId: Int) : SeldeFenBaseFragment(layoutResId) {

    /**
     * This class never assigns it, so a subclass must set it before capture or
     * takePhotoUseMediaStore returns without doing anything.
     */
    var imageCapture: ImageCapture? = null
    /**
     * If onDestroy runs before onViewCreated, touching this throws
     * UninitializedPropertyAccessException, which the try in onDestroy catches and logs.
     */
    lateinit var imgCaptureExecutor: ExecutorService
    var verifindPhotosDir: File? = null

    /**
     * Falls back to 0 when there is no arguments bundle, and getLong also gives 0 for a missing
     * key.
     */
    val verifindId: Long
        get() = try {
            arguments?.getLong("VERIFIND_REQUEST_ID") ?: 0L
        }
        catch (ex: Exception) {
            0L
        }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        verifindPhotosDir = verifindModule?.photosDir

        // The read-only check runs only when storage is available, and neither alert stops the
        // fragment from attaching.
        if (!VerifindModule.isExternalStorageAvailable())
            alert(seldeFenActivity, "External storage is not available")
        else if (VerifindModule.isExternalStorageReadOnly())
            alert(seldeFenActivity, "External storage is read-only")
    }

    override fun onDestroy() {
        super.onDestroy()

        try {
            imgCaptureExecutor.shutdown()
        }
        catch (ex: Exception) {
            ex.printStackTrace()
            seldeFenActivity.backend?.logException(ex, "Error shutting down camera executor")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Initialize our background executor
        imgCaptureExecutor = Executors.newSingleThreadExecutor()
    }

    fun takePhotoUseMediaStore() {
        // The local copy pins a non-null value for the callback below even if the field changes
        // later.
        val imageCapture = imageCapture ?: return

        showLoading()
        disableCaptureBtn()

        // Create timestamped output file to hold the image
        val imgCaptureFilename = "${clientSession.customerReference}" +
            "_${verifindId}" +
            "_${System.currentTimeMillis()}.jpg"
        // The name is the customer reference, the request id and the current millis, e.g.
        // "REF_42_<millis>.jpg", so repeated shots for one request don't collide.
        val imgCaptureFile = File(verifindPhotosDir, imgCaptureFilename)

        val contentValues = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, imgCaptureFilename)
            put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
            // RELATIVE_PATH exists only from API 29, hence the strict greater-than against P.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P)
                put(MediaStore.MediaColumns.RELATIVE_PATH, "Pictures/CameraX-Image")
        }

        // Create output options object which contains the MediaStore target + metadata
        val outputOptions = ImageCapture.OutputFileOptions.Builder(
            seldeFenActivity.contentResolver,
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            contentValues
        ).apply {
            // Embeds deviceLocation as EXIF location metadata in the saved image.
            setMetadata(ImageCapture.Metadata().apply {
                location = deviceLocation
            })
        }.build()

        // Set up image capture listener, which is triggered after photo has been taken
        imageCapture.takePicture(outputOptions, imgCaptureExecutor, object : ImageCapture.OnImageSavedCallback {
            // Both callbacks run on imgCaptureExecutor, not the main thread.
            override fun onError(ex: ImageCaptureException) {
                showToast("Error taking photo", 1)
                Logg.errorDebug("[] Error taking photo: ${ex.message}", ex)
                seldeFenActivity.backend?.logException(ex, "Error taking photo")
                hideLoading()
                enableCaptureBtn()
            }

            override fun onImageSaved(result: ImageCapture.OutputFileResults) {
                seldeFenActivity.apply {
                    val savedUri = result.savedUri

                    when {
                        // A null Uri only raises an alert and skips the copy and the MediaStore
                        // delete.
                        savedUri == null -> alert(this, "Null uri")

                        else -> {
                            photosLogcat.logger()
                                .channel(this@BasePhotoCaptureFragment.javaClass.simpleName)
                                .debug("uri path: ${savedUri.path}")
                            val inputStream = contentResolver.openInputStream(savedUri)

                            when {
                                inputStream == null -> alert(this, "Null uri input stream")

                                else -> {
                                    // Copy the MediaStore image into the photos directory
                                    try {
                                        // Copies the MediaStore entry to the file named above in
                                        // verifindPhotosDir.
                                        Utils.copyStream(inputStream, FileOutputStream(imgCaptureFile))
                                    }
                                    catch (ex: IOException) {
                                        Logg.errorDebug("[] Error copying photo: ${ex.message}", ex)
                                        seldeFenActivity.backend?.logException(ex, "Error copying photo")
                                        // The early return skips the delete further down, so the
                                        // MediaStore entry has to be removed here on copy failure.
                                        contentResolver.delete(savedUri, null, null)
                                        this@BasePhotoCaptureFragment.hideLoading()
                                        this@BasePhotoCaptureFragment.enableCaptureBtn()
                                        inputStream.close()
                                        return
                                    }
                                    inputStream.close()
                                    photosLogcat.logger()
                                        .channel(this@BasePhotoCaptureFragment.javaClass.simpleName)
                                        .debug("file path: ${imgCaptureFile.absolutePath}")

                                    // Runs before the thumbnail is set, so the subclass is shown
                                    // the processed file.
                                    ImageCaptureUtil.processImage(imgCaptureFile, true)

                                    // Display thumbnail of taken photo
                                    setGalleryThumbnail(Uri.fromFile(imgCaptureFile))
                                }
                            }

                            // Removes the MediaStore entry once the copy has been attempted, so
                            // the photo is kept only in the photos directory; this also runs when
                            // the input stream was null.
                            contentResolver.delete(savedUri, null, null)
                        }
                    }
                }
            }
        })
    }

    /**
     * Receives a file Uri of the copied photo, called from the capture executor thread.
     */
    abstract fun setGalleryThumbnail(uri: Uri)

    abstract fun enableCaptureBtn()

    abstract fun disableCaptureBtn()

    abstract fun showLoading()

    abstract fun hideLoading()
}
