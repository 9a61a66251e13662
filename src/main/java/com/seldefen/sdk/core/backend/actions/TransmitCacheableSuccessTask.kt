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

/**
 * Handles a delivered log by dropping it from the cache and the queue, then ending or continuing
 * the flush.
 */
class TransmitCacheableSuccessTask(
    private val value: Any?,
    private val logger: Logcat.Logger,
    private val store: BackendCacheStore,
    private val log: CacheableLog,
    private val deque: ArrayDeque<CacheableLog>,
    private val action: BaseBackendCacheableLogAction,
) : Runnable {
    override fun run() {
        Result.Loading(false)
        CacheLogs.logCacheSizeValue(store, StringBuilderFactory.create("-> [before remove from cache] cache size = "), logger)
        // Removal is keyed by log._id, so only the matching cached entry is dropped.
        store.removeLog(log._id)
        CacheLogs.logCacheSizeValue(store, StringBuilderFactory.create("-> [after remove from cache] cache size = "), logger)
        DequeLogs.logDequeSizeValue(deque, StringBuilderFactory.create("-> [before remove] queue.size="), logger)
        // The head is removed unchecked, so log is expected to be first in the queue. An empty
        // queue is left as it is.
        deque.removeFirstOrNull()
        DequeLogs.logDequeSizeValue(deque, StringBuilderFactory.create("-> [after remove] queue.size="), logger)
        if (deque.isEmpty()) {
            logger.debug("-> Queue is empty. End flush.")
            action.mainHandler.removeCallbacks(action.flushTask)
        } else {
            SuffixedDequeLogs.logDequeSizeValueWithSuffix(deque, StringBuilderFactory.create("-> "), " left in queue. Continue flush...", logger)
            // With items left, the next flush step runs 50 ms later on the main handler.
            action.mainHandler.postDelayed(action.flushTask, 50L)
        }
        Result.Success(value)
        CacheLogs.logCacheSizeValue(store, StringBuilderFactory.create("-> [before remove from cache] cache size = "), logger)
        store.removeLog(log._id)
        CacheLogs.logCacheSizeValue(store, StringBuilderFactory.create("-> [after remove from cache] cache size = "), logger)
        DequeLogs.logDequeSizeValue(deque, StringBuilderFactory.create("-> [before remove] queue.size="), logger)
        deque.removeFirstOrNull()
        DequeLogs.logDequeSizeValue(deque, StringBuilderFactory.create("-> [after remove] queue.size="), logger)
        if (deque.isEmpty()) {
            logger.debug("-> Queue is empty. End flush.")
            action.mainHandler.removeCallbacks(action.flushTask)
        } else {
            SuffixedDequeLogs.logDequeSizeValueWithSuffix(deque, StringBuilderFactory.create("-> "), " left in queue. Continue flush...", logger)
            action.mainHandler.postDelayed(action.flushTask, 50L)
        }
    }
}
