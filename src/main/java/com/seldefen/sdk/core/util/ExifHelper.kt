/*
 * Reads GPS metadata from image files through androidx ExifInterface. readLocation turns a file's
 * decoded latitude and longitude into a LatLng. The logExifInfo overloads open an image through
 * the content resolver and write the raw GPS latitude and longitude tags, with their hemisphere
 * references, to the debug log. The path overload wraps the path in a file Uri and delegates to
 * the Uri overload.
 */
package com.seldefen.sdk.core.util

import android.content.Context
import android.net.Uri
import androidx.exifinterface.media.ExifInterface
import com.google.android.gms.maps.model.LatLng
import com.seldefen.sdk.core.logging.Logg
import java.io.File
import java.io.InputStream

internal object ExifHelper {

    fun logExifInfo(context: Context, uriPath: String) {
        val u = Uri.fromFile(File(uriPath))
        logExifInfo(context, u)
    }

    /**
     * ExifInterface.latLong gives latitude at index 0 and longitude at index 1, already converted
     * to signed decimal degrees.
     */
    fun readLocation(context: Context, file: File): LatLng {
        val exif = ExifInterface(file)
        val latLong = exif.latLong ?: doubleArrayOf()
        var location = LatLng(
            latLong[0],
            latLong[1]
        )
        return location
    }

    /**
     * IOExceptions from opening or parsing are swallowed and nothing is logged; the finally block
     * closes any stream that was opened. The raw tags are EXIF rational strings for degrees,
     * minutes and seconds, and the refs hold N/S or E/W.
     */
    fun logExifInfo(context: Context, uri: Uri) {
        var input: InputStream? = null

        try {
            input = context.contentResolver.openInputStream(uri)
            if (input != null) {
                val ei = ExifInterface(input)
                val exifLat = ei.getAttribute(ExifInterface.TAG_GPS_LATITUDE)
                val exifLatRef = ei.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF)
                val exifLon = ei.getAttribute(ExifInterface.TAG_GPS_LONGITUDE)
                val exifLonRef = ei.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF)

                Logg.debug("->")
                Logg.debug("-> exifLat: $exifLat")
                Logg.debug("-> exifLatRef: $exifLatRef")
                Logg.debug("-> exifLon: $exifLon")
                Logg.debug("-> exifLonRef: $exifLonRef")
            }
        } catch (ex: java.io.IOException) {
        } finally {
            if (input != null) {
                try {
                    input.close()
                } catch (ex: java.io.IOException) {
                }
            }
        }

    }
}
