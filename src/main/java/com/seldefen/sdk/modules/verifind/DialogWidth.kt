package com.seldefen.sdk.modules.verifind

import android.view.ViewGroup
import androidx.fragment.app.DialogFragment

/** Sets the dialog's width to [percentage] of the screen's width; the height wraps its content. */
fun DialogFragment.setWidthPercent(percentage: Int) {
    val width = resources.displayMetrics.widthPixels * percentage / 100
    dialog?.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
}
