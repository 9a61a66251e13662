/*
 * Clears one successfully sent log on the main thread and moves the flush on. run wraps the
 * response value in Result.Success, deletes the log from the store by its _id and pops the queue's
 * head. It then cancels flushTask when the queue is empty or reposts it on mainHandler 50 ms
 * later, logging sizes before and after each removal.
 */
package com.seldefen.sdk.core.backend.actions

import app.flush.CacheLogs
import app.flush.DequeLogs
import app.flush.SuffixedDequeLogs
import app.text.StringBuilderFactory
import com.seldefen.sdk.core.backend.data.BackendCacheStore
import com.seldefen.sdk.core.backend.data.CacheableLog
import com.seldefen.sdk.core.logging.Logcat
import com.seldefen.sdk.core.networking.Result
import kotlin.collections.ArrayDeque

class TransmitCacheableSuccessTask(
    private val value: Any?,
    private val logger: Logcat.Logger,
    private val store: BackendCacheStore<*>,
    private val log: CacheableLog,
    private val deque: ArrayDeque<*>,
    private val action: BaseBackendCacheableLogAction<*>,
) : Runnable {
    override fun run() {
        Result.Success(value)
        CacheLogs.logCacheSize(store, StringBuilderFactory.create("-> [before remove from cache] cache size = "), logger)
        // The store is cleared by id while the queue is cleared by position, so both must refer to
        // the same log for them to stay in step.
        store.removeLog(log._id)
        CacheLogs.logCacheSize(store, StringBuilderFactory.create("-> [after remove from cache] cache size = "), logger)
        DequeLogs.logDequeSize(deque, StringBuilderFactory.create("-> [before remove] queue.size="), logger)
        deque.removeFirstOrNull()
        DequeLogs.logDequeSize(deque, StringBuilderFactory.create("-> [after remove] queue.size="), logger)
        // With 2 entries before removal, 1 remains and the flush continues; with 1, none remains
        // and the flush stops.
        if (deque.isEmpty()) {
            logger.debug("-> Queue is empty. End flush.")
            action.mainHandler.removeCallbacks(action.flushTask)
        } else {
            SuffixedDequeLogs.logDequeSizeWithSuffix(deque, StringBuilderFactory.create("-> "), " left in queue. Continue flush...", logger)
            action.mainHandler.postDelayed(action.flushTask, 50L)
        }
    }
}
