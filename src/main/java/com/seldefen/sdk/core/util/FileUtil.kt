/*
 * Image and storage helpers that rewrite image files in place, build small thumbnails and report
 * the external storage state. downSizeFile subsamples an image by a power of two and re-encodes it
 * as JPEG. downSizeFileByMb applies the EXIF rotation and picks a JPEG quality from the file size
 * in whole megabytes. Both overwrite the source path and return null on any exception. Thumbnails
 * come from the content resolver on Android 10 and later, or from decoding the Uri path on older
 * versions. getThumbnailUri maps an image to its MediaStore mini thumbnail. FileAction reads the
 * two storage properties before it writes.
 */
package com.seldefen.sdk.core.util

import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.CancellationSignal
import android.os.Environment
import android.provider.MediaStore
import android.util.Size
import androidx.exifinterface.media.ExifInterface
import com.seldefen.sdk.core.logging.Logg
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

internal object FileUtil {
    /**
     * The first decode only reads the bounds, so no pixels are allocated. A null file fails at the
     * first FileInputStream, and the catch returns null.
     */
    fun downSizeFile(file: File?): File? {
        try {
            val o = BitmapFactory.Options()
            o.inJustDecodeBounds = true
            o.inSampleSize = 6
            var inputStream = FileInputStream(file)

            BitmapFactory.decodeStream(inputStream, null, o)
            inputStream.close()

            // The new size we want to scale to.
            val requiredSize = 75

            // Find the correct scale value. It should be the power of 2.
            var widthTmp = o.outWidth
            var heightTmp = o.outHeight
            var scale = 1
            // Halves both sides while each half stays at least 75. For reported bounds of
            // 1000x600: 500x300 gives scale 2, 250x150 gives 4, 125x75 gives 8, then 62 is below
            // 75, so the loop stops at scale 8.
            while (true) {
                if (widthTmp / 2 < requiredSize || heightTmp / 2 < requiredSize) {
                    break
                }
                widthTmp /= 2
                heightTmp /= 2
                scale *= 2
            }

            // Decode with inSampleSize, a flag set to indicate
            // subsampling of the original image, thus dropping pixels as the image is decoded.
            val o2 = BitmapFactory.Options()
            o2.inSampleSize = scale
            inputStream = FileInputStream(file)
            var selectedBitmap: Bitmap? = BitmapFactory.decodeStream(inputStream, null, o2)
            inputStream.close()

            // Overwrite the original file with the downsized image
            file?.createNewFile()

            // FileOutputStream truncates the original before the decoded bitmap is written, so the
            // file always ends up as JPEG at quality 100, whatever its original format.
            val outputStream = FileOutputStream(file)
            selectedBitmap?.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
            outputStream.close()

            return file
        } catch (e: Exception) {
        }
        return null
    }

    fun downSizeFileByMb(file: File, maxMb: Double = 1.0) : File? {
        return downSizeFileByMb(file.path, maxMb)
    }

    fun downSizeFileByMb(filePath: String, maxMb: Double = 1.0) : File? {

        try {
            // Only the three pure rotation values are applied; the normal value and the flip or
            // transpose orientations all map to 0 degrees.
            val bitmap = BitmapFactory.decodeFile(filePath)
            val exif = ExifInterface(filePath)
            val orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1)
            val angle = when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_90 -> 90
                ExifInterface.ORIENTATION_ROTATE_180 -> 180
                ExifInterface.ORIENTATION_ROTATE_270 -> 270
                else -> 0
            }
            val matrix = android.graphics.Matrix()
            matrix.postRotate(angle.toFloat())
            val sourceBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)

            val file = File(filePath)
            // Integer division truncates the size to whole megabytes, so a 2.9 MB file counts as 2
            // and anything under 1 MB counts as 0 and keeps quality 100. With maxMb 1.0, a file of
            // just over 3 MB gives (1.0/3)*100 = 33.
            var fileSizeMb = file.length()/1024/1024
            Logg.debug("${file.name} size before: ${fileSizeMb} mb")

            val quality : Int =
                if(fileSizeMb > maxMb)
                    ((maxMb/fileSizeMb)*100).toInt()
                else
                    100

            // Opening the stream truncates the source file. This is fine because the rotated
            // bitmap is already held in memory.
            val fos = FileOutputStream(filePath)


            //compress the new image file and overwrite original
            sourceBitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos)
            fos.close()

            // The File object is read again after the write, so this logs the new length.
            fileSizeMb = file.length()/1024/1024
            Logg.debug("${file.name} size after: ${fileSizeMb} mb")
            return file

        } catch (e: Exception) {
            return null
        }


    }

    @Throws(IOException::class)
    fun getThumbnailBitmap(context: Context, uri: Uri) : Bitmap? {
        var bitmap: Bitmap? = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val size = Size(64, 64)
            val thumb = context.contentResolver.loadThumbnail(uri, size, CancellationSignal())
            bitmap = thumb
        } else {
            try {
                val input = FileInputStream(uri.path)
                val fullImage = input.use { BitmapFactory.decodeStream(it) }
                bitmap = Bitmap.createScaledBitmap(fullImage, 64, 64, false)
                val byteArrayOutputStream = ByteArrayOutputStream()
                fullImage.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream)
                byteArrayOutputStream.close()
            } catch (e: Exception) {
                bitmap = null
            }
        }
        return bitmap
    }


    fun getThumbnailUri(context: Context, selectedImageUri: Uri): Uri? {
        val thumbnails: Cursor? = MediaStore.Images.Thumbnails
            .queryMiniThumbnails(context.contentResolver, selectedImageUri, MediaStore.Images.Thumbnails.MINI_KIND, null)

        var thumbnailUri: Uri? = null

        // A null cursor or an empty result yields null. Otherwise the first row's _ID becomes a
        // content Uri under external thumbnails.
        if (thumbnails != null && thumbnails.count > 0) {
            thumbnails.moveToFirst()
            var thumbnailId: Int =
                thumbnails.getInt(thumbnails.getColumnIndexOrThrow(MediaStore.Images.Thumbnails._ID))
            thumbnailUri = ContentUris.withAppendedId(
                MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, thumbnailId.toLong())
        }
        // The cursor is closed whether or not a row was found.
        thumbnails?.close()

        return thumbnailUri
    }

    /* Checks if external storage is available for read and write */
    val isExternalStorageAvailable: Boolean
        get() {
            val state = Environment.getExternalStorageState()
            // MEDIA_MOUNTED means read and write access; a read-only mount reports
            // MEDIA_MOUNTED_READ_ONLY instead, so these two properties are never both true.
            return Environment.MEDIA_MOUNTED == state
        }

    /* Checks if external storage is mounted read-only */
    val isExternalStorageReadOnly: Boolean
        get() {
            val state = Environment.getExternalStorageState()
            return Environment.MEDIA_MOUNTED_READ_ONLY == state
        }
}
