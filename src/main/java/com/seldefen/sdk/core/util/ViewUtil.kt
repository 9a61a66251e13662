package com.seldefen.sdk.core.util

import android.content.res.Resources
import android.view.View

fun View.hide() {
    visibility = View.GONE
}

fun View.show() {
    visibility = View.VISIBLE
}

/** [dp] in pixels at the display's density, e.g. 8 at density 2.0 gives 16. */
fun getDp(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density).toInt()

@JvmName("toDp")
fun Int.getDp(): Int = getDp(this)
