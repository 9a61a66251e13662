package com.seldefen.sdk.core.backend.actions

import com.seldefen.sdk.core.backend.data.BackendCacheStore
import com.seldefen.sdk.core.backend.data.CacheableLog
import com.seldefen.sdk.core.logging.Logcat
import com.seldefen.sdk.core.networking.Result
import kotlin.collections.ArrayDeque

/**
 * Runs on the flush path after a log was sent. It pops the queue head twice, so with three entries
 * queued one run leaves one.
 */
@Suppress("CyclomaticComplexMethod")
internal class SuccessRemoveRunnable(
    private val value: Any,
    private val logger: Logcat.Logger,
    private val store: BackendCacheStore,
    private val log: CacheableLog,
    private val queue: ArrayDeque<Any>,
    private val action: BaseBackendCacheableLogAction<*, *>,
) : Runnable {
    override fun run() {
        // The removal runs once for the loading result and once more for the success result.
        Result.Loading(false)
        logger.debug("-> [before remove from cache] cache size = ${store.size}")
        store.removeLog(log._id)
        logger.debug("-> [after remove from cache] cache size = ${store.size}")
        logger.debug("-> [before remove] queue.size=${queue.size}")
        // removeFirstOrNull yields null on an empty queue instead of throwing, so a pop with
        // nothing left does no harm.
        queue.removeFirstOrNull()
        logger.debug("-> [after remove] queue.size=${queue.size}")
        if (queue.isEmpty()) {
            logger.debug("-> Queue is empty. End flush.")
            // This branch does not return, so the success pass below always runs.
            action.mainHandler.removeCallbacks(action.flushTask)
        } else {
            logger.debug("-> ${queue.size} left in queue. Continue flush...")
            // The next head is scheduled 50 ms later. The second pass may cancel this if it
            // empties the queue.
            action.mainHandler.postDelayed(action.flushTask, 50L)
        }
        Result.Success(value)
        logger.debug("-> [before remove from cache] cache size = ${store.size}")
        store.removeLog(log._id)
        logger.debug("-> [after remove from cache] cache size = ${store.size}")
        logger.debug("-> [before remove] queue.size=${queue.size}")
        queue.removeFirstOrNull()
        logger.debug("-> [after remove] queue.size=${queue.size}")
        if (queue.isEmpty()) {
            logger.debug("-> Queue is empty. End flush.")
            action.mainHandler.removeCallbacks(action.flushTask)
            return
        }
        logger.debug("-> ${queue.size} left in queue. Continue flush...")
        action.mainHandler.postDelayed(action.flushTask, 50L)
    }
}
