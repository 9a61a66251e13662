package com.seldefen.sdk.core.networking

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.seldefen.sdk.ui.SeldeFenActivity
import okhttp3.Call

/** The listener of a call whose result type is not fixed. */
typealias ResultBlock = (Result<Any?>) -> Unit

private val uiHandler by lazy { Handler(Looper.getMainLooper()) }

/** Runs [runnable] on the main thread, after what is already queued there. */
fun postToUiThread(runnable: Runnable) {
    uiHandler.post(runnable)
}

@JvmName("postRunnableToUiThread")
fun Runnable.postToUiThread() = postToUiThread(this)

/** Cancels [call] once its result has been handled, so nothing more arrives from it. */
fun makeCancellation(call: Call) {
    if (!call.isCanceled()) call.cancel()
}

@JvmName("makeCallCancellation")
fun Call.makeCancellation() = makeCancellation(this)

/** Ends the SDK (e.g. on a 401): the running SDK activity exits with [message] as its error. */
@Suppress("UNUSED_PARAMETER")
fun exitSdk(context: Context?, message: String) {
    postToUiThread { SeldeFenActivity.current?.get()?.exitWithError(message) }
}

@JvmName("exitSdkFrom")
fun Context.exitSdk(message: String) = exitSdk(this, message)

inline fun <reified T> fromJson(json: String): T = Gson().fromJson(json, T::class.java)
