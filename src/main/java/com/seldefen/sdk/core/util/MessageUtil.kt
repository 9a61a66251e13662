package com.seldefen.sdk.core.util

import android.content.Context
import android.widget.Toast
import androidx.appcompat.app.AlertDialog

fun showToast(context: Context, message: String, duration: Int) {
    Toast.makeText(context, message, duration).show()
}

@JvmName("showToastOn")
fun Context.showToast(message: String, duration: Int = Toast.LENGTH_SHORT) = showToast(this, message, duration)

/** A plain dialog with [message], an optional [title] and an OK button. */
fun alert(context: Context, message: String, title: String? = null) {
    AlertDialog.Builder(context)
        .setTitle(title)
        .setMessage(message)
        .setPositiveButton("OK", null)
        .show()
}
