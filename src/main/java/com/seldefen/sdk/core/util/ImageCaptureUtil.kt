package com.seldefen.sdk.core.util

import java.io.File

object ImageCaptureUtil {
    /**
     * Prepares a captured photo for upload: with [downSize], turns it upright by its EXIF
     * orientation and rewrites it at 1 MB or less, in place. A null file is left alone.
     */
    fun processImage(file: File?, downSize: Boolean) {
        if (file == null || !downSize) return
        FileUtil.downSizeFileByMb(file)
    }
}
