/*
 * Turns an I/O failure from sending one cached log into an ApiException and hands it to the error
 * pipe together with a cleanup task. The when picks one of four branches by exception type. Each
 * branch builds the error, copies this task's requestInfo onto it and calls pipe.wrap with a
 * different removal task that gets the same store, log, queue and action. The call is cancelled
 * once the branch returns.
 */
package com.seldefen.sdk.core.backend.actions

import app.flush.CacheLogs
import app.flush.DequeLogs
import app.flush.SuffixedDequeLogs
import app.text.StringBuilderFactory
import com.seldefen.sdk.core.backend.data.BackendCacheStore
import com.seldefen.sdk.core.backend.data.CacheableLog
import com.seldefen.sdk.core.logging.Logcat
import com.seldefen.sdk.core.logging.Logg
import com.seldefen.sdk.core.networking.ApiErrorLoggingPipe
import com.seldefen.sdk.core.networking.ApiException
import com.seldefen.sdk.core.networking.RequestInfo
import com.seldefen.sdk.core.networking.Result
import com.seldefen.sdk.core.networking.makeCancellation
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlin.collections.ArrayDeque
import okhttp3.Call

/**
 * Maps the I/O failure to an [ApiException] and passes it through the error pipe, whose callback
 * drops the current log from the cache and queue, before cancelling the call.
 */
class TransmitCacheableIoErrorTask(
    private val exception: IOException,
    private val pipe: ApiErrorLoggingPipe,
    private val call: Call,
    private val requestInfo: RequestInfo,
    private val logger: Logcat.Logger,
    private val store: BackendCacheStore<*>,
    private val log: CacheableLog,
    private val deque: ArrayDeque<*>,
    private val action: BaseBackendCacheableLogAction<*>,
) : Runnable {
    /**
     * Every callback below drops the log from the cache and the queue, so it is not retried from
     * here. The mapping only decides which error is reported.
     */
    override fun run() {
        // The three network types have no subtype relation among them, so branch order does not
        // change which one matches; any other IOException falls to the else branch.
        when (exception) {
            is UnknownHostException -> {
                Logg.log("(HOST404) A service address could not be resolved. Please check your connection OR try again later.")
                // No clientMessage is passed here, unlike the two timeout branches; the error
                // carries only code 4044 and the fixed message.
                val error = ApiException(
                    code = 4044,
                    message = "A service address could not be resolved. Please check your connection OR try again later."
                ).apply {
                    this.requestInfo = this@TransmitCacheableIoErrorTask.requestInfo
                }
                pipe.wrap(
                    error,
                    FailureRemovalTask(error, logger, store, log, deque, action)
                )
            }

            is ConnectException -> {
                Logg.log("(ConnectException)")
                Logg.errorDebug(exception.message, exception)
                // The exception's own message is kept when present, otherwise a fixed fallback is
                // used; clientMessage carries the user-facing text.
                val error = ApiException(
                    code = 5041,
                    message = exception.message ?: "(connect timeout) Unknown error",
                    clientMessage = "Connect Timeout. Please check your connection or try again later."
                ).apply {
                    this.requestInfo = this@TransmitCacheableIoErrorTask.requestInfo
                }
                pipe.wrap(
                    error,
                    FailureRemovalSecondTask(error, logger, store, log, deque, action)
                )
            }

            is SocketTimeoutException -> {
                Logg.log("(SocketTimeout)")
                Logg.errorDebug(exception.message, exception)
                // Same shape as the connect branch, but with code 5042, socket-timeout texts and
                // FailureRemovalThirdTask as the callback.
                val error = ApiException(
                    code = 5042,
                    message = exception.message ?: "(socket timeout) Unknown error",
                    clientMessage = "Socket Timeout. Please check your connection or try again later."
                ).apply {
                    this.requestInfo = this@TransmitCacheableIoErrorTask.requestInfo
                }
                pipe.wrap(
                    error,
                    FailureRemovalThirdTask(error, logger, store, log, deque, action)
                )
            }

            else -> {
                // The cast succeeds only when the exception is already an ApiException; otherwise
                // it throws, is caught below, and the exception is wrapped instead.
                val exceptionOrError = try {
                    exception as ApiException
                } catch (e: Exception) {
                    // Only wrapped errors are marked serverError = true; an exception that was
                    // already an ApiException keeps its own flag.
                    ApiException.fromException(exception)
                        .apply { serverError = true }
                }
                // requestInfo is overwritten even on an existing ApiException, so the pipe sees
                // this request's info in every branch.
                val finalException = exceptionOrError.apply { requestInfo = this@TransmitCacheableIoErrorTask.requestInfo }
                pipe.wrap(
                    finalException,
                    FailureRemovalRetryTask(finalException, logger, store, log, deque, action)
                )
            }
        }
        // Runs after pipe.wrap returns, whatever the exception type; whether the removal task has
        // run by then depends on the pipe.
        call.makeCancellation()
    }
}
