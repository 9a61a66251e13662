/*
 * Wraps a single text file under the app's external Documents directory, optionally inside a
 * subdirectory that is created on construction. readFile creates the file if it is missing and
 * returns its text in the default charset. writeToFile replaces the whole content with the given
 * string, but only when external storage is mounted writable. targetDir and targetFile are fixed
 * in init and can be read but not set from outside.
 */
package com.seldefen.sdk.core.util

import android.content.Context
import android.os.Environment
import com.seldefen.sdk.core.logging.Logg
import java.io.File
import kotlin.io.readText
import kotlin.io.writeText
import java.nio.charset.Charset

class FileAction(context: Context, fileName: String, dirName: String? = null) {

    var targetDir : File? = null
        private set
    var targetFile : File? = null
        private set

    init {

        // Both paths are built from this directory, so a named subdirectory gets its mkdirs call
        // before the file path inside it is used.
        val fileDir = context.getExternalFilesDir( Environment.DIRECTORY_DOCUMENTS)

        if (dirName != null) {
            targetDir = File(fileDir, dirName)
            targetDir!!.mkdirs()
            targetFile = File(File(fileDir, dirName), fileName)
        } else {
            targetFile = File(fileDir, fileName)
        }
    }

    fun readFile() : String {

        // A missing file is created empty first, so a fresh instance reads back an empty string
        // instead of failing; if creation reports false, an exception is thrown.
        if( targetFile != null && !targetFile!!.exists() ) {
            if (!targetFile!!.createNewFile())
                throw Exception("Error creating file.")
        }

        val text = targetFile?.readText(Charset.defaultCharset())
        return text ?: ""
    }

    /**
     * When storage is writable, the target file is returned even if data is null and nothing was
     * written; otherwise the storage state is logged and null is returned.
     */
    fun writeToFile(data:String? = null) : File? {
        if (FileUtil.isExternalStorageAvailable && !FileUtil.isExternalStorageReadOnly) {
            if( data != null && targetFile != null) {

                var currentContents =
                    if(targetFile!!.exists())
                        targetFile?.readText(Charset.defaultCharset()) ?: "{}"
                    else
                        "{}"

                val joined = data

                // writeText truncates and replaces the whole file, creating it if needed, so
                // earlier content is not kept.
                targetFile?.writeText(joined)
            }
            return targetFile
        } else {
            Logg.debug("External storage is not available.")
        }
        return null
    }

}
