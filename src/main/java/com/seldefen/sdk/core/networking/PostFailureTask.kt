/*
 * Runnable that turns the IOException of a failed call into an ApiException and delivers it as
 * Result.Failure through errorPipe.wrap. It first calls emitLoading(false, callback), then picks a
 * code by exception type: 4044 for an unresolved host, 5041 for ConnectException and 5042 for
 * SocketTimeoutException. Any other IOException is used as is when it already is an ApiException;
 * otherwise it is converted with fromException and flagged serverError. Each branch attaches info,
 * and makeCancellation(call) ends the run.
 */
package com.seldefen.sdk.core.networking

import app.network.util.LoadingResults

import com.seldefen.sdk.core.logging.Logg
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import okhttp3.Call

class PostFailureTask(val callback: (Result<*>) -> Unit, private val exception: IOException, private val errorPipe: ApiErrorLoggingPipe, private val call : Call, private val info: RequestInfo) : Runnable {
  override fun run() {
      LoadingResults.emitLoading(false, callback)
    /*
      UnknownHostException This exception may be thrown when a host name cannot be resolved to an IP address.
      SocketTimeout exception is thrown when a timeout has occurred about a socket read or accept
      ConnectException is thrown when connecting to the host fails
     */
    if (exception is UnknownHostException) {
      Logg.log("(HOST404) A service address could not be resolved. Please check your connection OR try again later.")
      // This local shadows the constructor's exception, so the lambda below captures the new
      // ApiException.
      val exception = ApiException(4044, "A service address could not be resolved. Please check your connection OR try again later.")
      exception.requestInfo = info
      errorPipe.wrap(exception, { callback(Result.Failure(exception)) })
    }
    else if (exception is ConnectException)
    {
      Logg.log("(ConnectException)")
      Logg.errorDebug(exception.message, exception)
      // The initializer still sees the constructor's exception, since a variable is not in scope
      // in its own initializer.
      var exception = ApiException(5041, exception.message ?: "(connect timeout) Unknown error", "Connect Timeout. Please check your connection or try again later.")
      exception.requestInfo = info
      errorPipe.wrap(exception, { callback(Result.Failure(exception)) })
    } else if (exception is SocketTimeoutException) {
      Logg.log("(SocketTimeout)")
      Logg.errorDebug(exception.message, exception)
      var exception = ApiException(5042, exception.message ?: "(socket timeout) Unknown error", "Socket Timeout. Please check your connection or try again later.")
      exception.requestInfo = info
      errorPipe.wrap(exception, { callback(Result.Failure(exception)) })
    } else  {
      // A plain IOException fails the cast, so the catch builds one instead; e.g. an EOFException
      // ends as an ApiException with serverError true.
      val exception = try { exception as ApiException } catch (e : Exception) {
        val err = ApiException.fromException(exception)
        err.serverError = true
        err
      }
      exception.requestInfo = info
      errorPipe.wrap(exception, { callback(Result.Failure(exception)) })
    }
    // Runs once, after whichever branch was taken.
    makeCancellation(call)
  }
}
