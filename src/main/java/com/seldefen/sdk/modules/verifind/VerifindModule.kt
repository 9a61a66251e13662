package com.seldefen.sdk.modules.verifind

import android.content.Context
import android.os.Environment
import com.seldefen.sdk.modules.verifind.ui.photos.BasePhotoCaptureFragmentKt.VERIFIND_PHOTOS_DIR_NAME
import java.io.File

/**
 * Keeps the photos of one address verification (selfie, building, environment) in the app's
 * external files, until they are uploaded.
 */
class VerifindModule(context: Context) {
    val photosDir: File =
        File(context.getExternalFilesDir(null) ?: context.filesDir, VERIFIND_PHOTOS_DIR_NAME)

    /** A new photo session starts from an empty photos directory. */
    fun onStartPhotoSession() {
        clearPhotosDir()
        photosDir.mkdirs()
    }

    fun clearPhotosDir() {
        photosDir.listFiles()?.forEach { it.delete() }
    }

    companion object {
        /** Mounted, whether writable or read-only. */
        fun isExternalStorageAvailable(): Boolean =
            Environment.getExternalStorageState() in
                listOf(Environment.MEDIA_MOUNTED, Environment.MEDIA_MOUNTED_READ_ONLY)

        fun isExternalStorageReadOnly(): Boolean =
            Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED_READ_ONLY
    }
}
