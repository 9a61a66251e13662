/*
 * Turns an IOException from a failed OkHttp call into an ApiException and reports it to the
 * callback. run first reports loading as false through LoadingResults. It then picks a code by
 * exception type: 4044 for an unresolved host, 5041 for a ConnectException and 5042 for a socket
 * timeout. Any other error is used as is or converted. Each resulting exception gets the request
 * info attached and goes to pipe.wrap with a block that delivers Result.Failure, and the call is
 * handed to makeCancellation last.
 */
package com.seldefen.sdk.core.networking

import app.network.util.LoadingResults

import com.seldefen.sdk.core.logging.Logg
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import okhttp3.Call

class FetchFailureRunnable(
  private val callback: (Result<*>) -> Unit,
  private val error: IOException,
  private val pipe: ApiErrorLoggingPipe,
  private val call: Call,
  private val info: RequestInfo?
) :
  Runnable {

  override fun run() {
    // Loading is switched off before any branch runs, so the callback sees the loading state end
    // before the failure arrives.
    LoadingResults.emitLoading(false, callback)
    if (this.error is UnknownHostException) {
      Logg.log("(HOST404) A service address could not be resolved. Please check your connection OR try again later.")
      val apiException = ApiException(
        4044,
        "A service address could not be resolved. Please check your connection OR try again later."
      )
      apiException.requestInfo = info
      pipe.wrap(apiException) {
        callback(Result.Failure(apiException))
      }
    } else if (this.error is ConnectException) {
      Logg.log("(ConnectException)")
      Logg.errorDebug(this.error.message, this.error)
      // A null exception message falls back to a fixed text, so the ApiException always receives a
      // string as its first text.
      val apiException =
        ApiException(
          5041,
          this.error.message ?: "(connect timeout) Unknown error",
          "Connect Timeout. Please check your connection or try again later."
        )
      apiException.requestInfo = info
      pipe.wrap(apiException) {
        callback(Result.Failure(apiException))
      }
    } else if (this.error is SocketTimeoutException) {
      Logg.log("(SocketTimeout)")
      Logg.errorDebug(this.error.message, this.error)
      val apiException =
        ApiException(
          5042,
          this.error.message ?: "(socket timeout) Unknown error",
          "Socket Timeout. Please check your connection or try again later."
        )
      apiException.requestInfo = info
      pipe.wrap(apiException) {
        callback(Result.Failure(apiException))
      }
    } else {
      val failureException =
        try {
          // An error that already is an ApiException passes through unchanged. Any other
          // IOException makes the cast throw, and the catch converts it with fromException and
          // flags it serverError.
          this.error as ApiException
        } catch (ex: Exception) {
          ApiException.fromException(this.error).let {
            it.serverError = true
            it
          }
        }
      failureException.requestInfo = info
      pipe.wrap(failureException) {
        callback(Result.Failure(failureException))
      }
    }
    // This runs after whichever branch fired, so every failure path that completes its branch
    // hands the call to makeCancellation.
    makeCancellation(call)
  }
}
