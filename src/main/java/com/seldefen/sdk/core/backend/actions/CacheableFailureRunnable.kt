/*
 * Turns a failed flush request into an ApiException and hands it to the ApiErrorLoggingPipe,
 * together with a step that advances the flush. That step works on state shared with
 * BaseBackendCacheableLogAction. It deletes the log from the BackendCacheStore by its id, pops the
 * head of the running flush's queue, and then either ends the flush or reposts action.flushTask,
 * so that sendNextLog sends the new head. The queue passed in is the action's own running queue,
 * so emptying it here is what lets a later flushCache start a new flush. The branches differ only
 * in how the exception is built and logged; the cache and queue step is the same in each.
 */
package com.seldefen.sdk.core.backend.actions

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
 * Handles a failed flush request on behalf of the transmit callbacks. It turns the IOException into
 * an ApiException carrying the request info and passes that exception to the pipe, whose block
 * advances the flush.
 */
class CacheableFailureRunnable(
    private val error: IOException,
    private val pipe: ApiErrorLoggingPipe,
    private val call: Call,
    private val info: RequestInfo,
    private val logger: Logcat.Logger,
    private val store: BackendCacheStore<*>,
    private val log: CacheableLog,
    private val queue: ArrayDeque<*>,
    private val action: BaseBackendCacheableLogAction<*>,
) : Runnable {
    /**
     * The branch is picked by the runtime type of error, and each branch attaches info to its
     * exception as requestInfo.
     */
    override fun run() {
        when (error) {
            is UnknownHostException -> {
                // For an unresolved host only a fixed message is logged, with no stack trace,
                // unlike the next two branches.
                Logg.log("(HOST404) A service address could not be resolved. Please check your connection OR try again later.")
                val exception =
                    ApiException(
                        4044,
                        "A service address could not be resolved. Please check your connection OR try again later.",
                    ).apply { requestInfo = info }
                // The block given to the pipe records the failure and does the cache and queue
                // step for the log id.
                pipe.wrap(
                    exception,
                    {
                        Result.Failure(exception)
                        logger.debug("-> [before remove from cache] cache size = ${store.logs.size}")
                        // The log is deleted from the store even though sending it failed, so a
                        // failed log is dropped rather than kept for the next flush.
                        store.removeLog(log._id)
                        logger.debug("-> [after remove from cache] cache size = ${store.logs.size}")
                        logger.debug("-> [before remove] queue.size=${queue.size}")
                        // The head is the log this request sent, because sendNextLog always sends
                        // queue.firstOrNull(); popping it makes the next run send the following
                        // log.
                        queue.removeFirstOrNull()
                        logger.debug("-> [after remove] queue.size=${queue.size}")
                        // With three logs queued, the first two failures leave 2 and then 1 in the
                        // queue and repost flushTask 50 ms later; the third leaves 0, so any
                        // pending flushTask is removed and flushCache may start a new flush.
                        if (queue.isEmpty()) {
                            logger.debug("-> Queue is empty. End flush.")
                            action.mainHandler.removeCallbacks(action.flushTask)
                        } else {
                            logger.debug("-> ${queue.size} left in queue. Continue flush...")
                            action.mainHandler.postDelayed(action.flushTask, 50)
                        }
                    },
                )
            }

            is ConnectException -> {
                Logg.log("(ConnectException)")
                // This branch also prints the error with its stack trace through errorDebug, and a
                // null message falls back to a fixed text in the exception.
                Logg.errorDebug(error.message, error)
                val apiException =
                    ApiException(
                        5041,
                        error.message ?: "(connect timeout) Unknown error",
                        "Connect Timeout. Please check your connection or try again later.",
                    ).apply { requestInfo = info }
                pipe.wrap(
                    apiException,
                    {
                        Result.Failure(apiException)
                        logger.debug("-> [before remove from cache] cache size = ${store.logs.size}")
                        // This is the same cache and queue step as in the first branch, so this
                        // failed log is also removed and not retried.
                        store.removeLog(log._id)
                        logger.debug("-> [after remove from cache] cache size = ${store.logs.size}")
                        logger.debug("-> [before remove] queue.size=${queue.size}")
                        queue.removeFirstOrNull()
                        logger.debug("-> [after remove] queue.size=${queue.size}")
                        if (queue.isEmpty()) {
                            logger.debug("-> Queue is empty. End flush.")
                            action.mainHandler.removeCallbacks(action.flushTask)
                        } else {
                            logger.debug("-> ${queue.size} left in queue. Continue flush...")
                            action.mainHandler.postDelayed(action.flushTask, 50)
                        }
                    },
                )
            }

            is SocketTimeoutException -> {
                Logg.log("(SocketTimeout)")
                // This is handled like ConnectException: the stack trace is printed and a null
                // message falls back to a fixed text.
                Logg.errorDebug(error.message, error)
                val apiException =
                    ApiException(
                        5042,
                        error.message ?: "(socket timeout) Unknown error",
                        "Socket Timeout. Please check your connection or try again later.",
                    ).apply { requestInfo = info }
                pipe.wrap(
                    apiException,
                    {
                        Result.Failure(apiException)
                        logger.debug("-> [before remove from cache] cache size = ${store.logs.size}")
                        // The log is dropped from the store here as well, before the queue is
                        // advanced.
                        store.removeLog(log._id)
                        logger.debug("-> [after remove from cache] cache size = ${store.logs.size}")
                        logger.debug("-> [before remove] queue.size=${queue.size}")
                        queue.removeFirstOrNull()
                        logger.debug("-> [after remove] queue.size=${queue.size}")
                        if (queue.isEmpty()) {
                            logger.debug("-> Queue is empty. End flush.")
                            action.mainHandler.removeCallbacks(action.flushTask)
                        } else {
                            logger.debug("-> ${queue.size} left in queue. Continue flush...")
                            action.mainHandler.postDelayed(action.flushTask, 50)
                        }
                    },
                )
            }

            else -> {
                // When error is itself an ApiException, the cast keeps it as it is. For any other
                // type the cast throws, and fromException builds a new exception with serverError
                // set.
                val apiException = try {
                    error as ApiException
                } catch (e: Exception) {
                    ApiException
                        .fromException(error)
                        .apply { serverError = true }
                }.apply { requestInfo = info }
                pipe.wrap(
                    apiException,
                    {
                        Result.Failure(apiException)
                        logger.debug("-> [before remove from cache] cache size = ${store.logs.size}")
                        // Every other failure type takes the same cache and queue step, so no
                        // branch keeps a failed log.
                        store.removeLog(log._id)
                        logger.debug("-> [after remove from cache] cache size = ${store.logs.size}")
                        logger.debug("-> [before remove] queue.size=${queue.size}")
                        queue.removeFirstOrNull()
                        logger.debug("-> [after remove] queue.size=${queue.size}")
                        if (queue.isEmpty()) {
                            logger.debug("-> Queue is empty. End flush.")
                            action.mainHandler.removeCallbacks(action.flushTask)
                        } else {
                            logger.debug("-> ${queue.size} left in queue. Continue flush...")
                            // Reposting the same action.flushTask object is what lets cleanUp's
                            // removeCallbacks cancel this pending step.
                            action.mainHandler.postDelayed(action.flushTask, 50)
                        }
                    },
                )
            }
        }
        // This is reached after pipe.wrap returns, whichever branch ran.
        call.makeCancellation()
    }
}
