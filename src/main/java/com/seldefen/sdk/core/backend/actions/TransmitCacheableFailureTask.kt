/*
 * Handles a failed send of one cached log on the UI thread, where TransmitCacheableFailureLambda
 * posts it. run deletes the log from the store by its _id and pops the front of the shared queue.
 * The remaining queue size then decides whether to stop the flush or schedule the next flushTask
 * step, and cache and queue sizes are logged around each removal.
 */
package com.seldefen.sdk.core.backend.actions

import app.flush.CacheLogs
import app.flush.DequeLogs
import app.flush.SuffixedDequeLogs
import app.text.StringBuilderFactory
import com.seldefen.sdk.core.backend.data.BackendCacheStore
import com.seldefen.sdk.core.backend.data.CacheableLog
import com.seldefen.sdk.core.logging.Logcat
import com.seldefen.sdk.core.networking.ApiException
import com.seldefen.sdk.core.networking.Result
import kotlin.collections.ArrayDeque

class TransmitCacheableFailureTask(
    private val exception: ApiException,
    private val logger: Logcat.Logger,
    private val store: BackendCacheStore<*>,
    private val log: CacheableLog,
    private val deque: ArrayDeque<*>,
    private val action: BaseBackendCacheableLogAction<*>
) : Runnable {
    override fun run() {
        Result.Failure(exception)
        CacheLogs.logCacheSize(store, StringBuilderFactory.create("-> [before remove from cache] cache size = "), logger)
        store.removeLog(log._id)
        CacheLogs.logCacheSize(store, StringBuilderFactory.create("-> [after remove from cache] cache size = "), logger)
        DequeLogs.logDequeSize(deque, StringBuilderFactory.create("-> [before remove] queue.size="), logger)
        // The front element is popped on the assumption that it belongs to log; an already empty
        // queue yields null, and the check below then ends the flush.
        deque.removeFirstOrNull()
        DequeLogs.logDequeSize(deque, StringBuilderFactory.create("-> [after remove] queue.size="), logger)
        // A queue of 2 becomes 1, so flushTask is posted again after 50 ms; a queue of 1 becomes
        // 0, so removeCallbacks cancels any queued flushTask.
        if (deque.isEmpty()) {
            logger.debug("-> Queue is empty. End flush.")
            action.mainHandler.removeCallbacks(action.flushTask)
        } else {
            SuffixedDequeLogs.logDequeSizeWithSuffix(deque, StringBuilderFactory.create("-> "), " left in queue. Continue flush...", logger)
            action.mainHandler.postDelayed(action.flushTask, 50L)
        }
    }
}
