package com.seldefen.sdk.core.backend.actions

import android.content.Context
import android.os.Handler
import android.os.Looper

import app.network.util.RegexPostRequest

import com.google.gson.Gson
import com.seldefen.sdk.core.backend.BackendApi
import com.seldefen.sdk.core.backend.data.BackendCacheStore
import com.seldefen.sdk.core.backend.data.CacheableLog
import com.seldefen.sdk.core.logging.Logcat
import com.seldefen.sdk.core.networking.ApiErrorLoggingPipe
import com.seldefen.sdk.core.networking.RestClient
import com.seldefen.sdk.core.networking.Result
import com.seldefen.sdk.core.util.hasNetwork
import com.seldefen.sdk.data.models.sdkbackend.ExceptionLog
import com.seldefen.sdk.data.models.sdkbackend.SdkEvent
import com.seldefen.sdk.ui.backendLogcat

import kotlin.collections.ArrayDeque

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Sends the cached logs of type T to the backend one at a time, chained through posts on the main
 * looper. Subclasses supply the store.
 */
abstract class BaseBackendCacheableLogAction<T : CacheableLog>(context: Context) :
    BackendAction(context) {

    abstract val store: BackendCacheStore<T>

    val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Starts as a no-op so cleanUp always has a Runnable to remove, even before any flush.
     */
    var flushTask: Runnable = Runnable { noOp() }

    /**
     * The running flush's queue. While it still holds logs, a later flushCache leaves that flush to
     * finish rather than starting a second chain on the same handler.
     */
    private var queue = ArrayDeque<T>()

    /**
     * Returns early when there is no network, while a flush still runs, or when the store holds
     * no logs. It runs even when Conf.backendDisabled is set, so logs cached earlier still go out.
     * An exception thrown while reading the store is printed and not rethrown.
     */
    fun flushCache() {
        val cacheStore = store
        val logger =
            backendLogcat.logger().channel("BaseBackendCacheableLogAction").scope("flushCache()")
        if (!context.hasNetwork || queue.isNotEmpty()) return

        try {
            val logs = store.logs
            if (logs.isEmpty()) {
                logger.debug("logs is empty")
                return
            }

            // A working copy of the store's logs. Each step removes its log from this queue and
            // from the store.
            queue = ArrayDeque(logs)

            // Every repost in the chain uses action.flushTask, the Runnable set here.
            flushTask = Runnable {
                sendNextLog(queue, this, logger, cacheStore)
            }

            mainHandler.post(flushTask)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Removes only a step that is still waiting on the handler. Requests that are already enqueued
     * still complete and run their callbacks.
     */
    fun cleanUp() {
        mainHandler.removeCallbacks(flushTask)
    }

    companion object {
        private fun noOp() {}

        // Sends the log at the head of the queue. Its callback removes it and schedules the next
        // step of the flush.
        private fun sendNextLog(
            queue: ArrayDeque<out CacheableLog>,
            action: BaseBackendCacheableLogAction<*>,
            logger: Logcat.Logger,
            store: BackendCacheStore<*>
        ) {
            // An empty queue ends the chain without reposting.
            val log = queue.firstOrNull() ?: return
            action.api
            // Only ExceptionLog and SdkEvent are handled. Any other log type stays at the head of
            // the queue and nothing is reposted, so the chain stops there.
            when (log) {
                is ExceptionLog -> {
                    val jsonBody = Gson().toJson(log, ExceptionLog::class.java)
                    val body = jsonBody.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
                    val request = RegexPostRequest.replaceAndPost(
                        "/+",
                        BackendApi.baseUrl + "/api/v1/exceptions",
                        "/",
                        body,
                        "request:backend.log-exception",
                    )
                    val call = RestClient.service.newCall(request)
                    val pipe = ApiErrorLoggingPipe(null)
                    call.enqueue(
                        TransmitCacheableCallback(pipe, null, logger, store, log, queue, action)
                    )
                }

                is SdkEvent -> {
                    val jsonBody = Gson().toJson(log, SdkEvent::class.java)
                    val body = jsonBody.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
                    val request = RegexPostRequest.replaceAndPost(
                        "/+",
                        BackendApi.baseUrl + "/api/v1/sdk-events",
                        "/",
                        body,
                        "request:backend.sdk-event-log",
                    )
                    val call = RestClient.service.newCall(request)
                    val pipe = ApiErrorLoggingPipe(null)
                    call.enqueue(
                        FlushCacheCallback(pipe, null, logger, store, log, queue, action)
                    )
                }
            }
        }
    }
}
