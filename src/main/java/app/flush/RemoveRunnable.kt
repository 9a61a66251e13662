/*
 * Completes one flush step without any exception or response value. It deletes log from the store
 * by _id, pops the queue head, and then either stops the flush or re-posts flushTask. The queue
 * and action are shared with the flush loop, so order matters.
 */
package app.flush

import com.seldefen.sdk.core.backend.actions.BaseBackendCacheableLogAction

import com.seldefen.sdk.core.backend.data.BackendCacheStore
import com.seldefen.sdk.core.backend.data.CacheableLog
import com.seldefen.sdk.core.logging.Logcat
import com.seldefen.sdk.core.networking.Result
import kotlin.collections.ArrayDeque

@Suppress("CyclomaticComplexMethod")
internal class RemoveRunnable(
    private val logger: Logcat.Logger,
    private val store: BackendCacheStore<*>,
    private val log: CacheableLog,
    private val queue: ArrayDeque<*>,
    private val action: BaseBackendCacheableLogAction<*>,
) : Runnable {
    override fun run() {
        Result.Loading(false)
        logger.debug("-> [before remove from cache] cache size = ${store.logs.size}")
        store.removeLog(log._id)
        logger.debug("-> [after remove from cache] cache size = ${store.logs.size}")
        logger.debug("-> [before remove] queue.size=${queue.size}")
        // Removes the head rather than searching for log, so the caller must have taken log from
        // the front.
        queue.removeFirstOrNull()
        logger.debug("-> [after remove] queue.size=${queue.size}")
        // The check comes after the pop, so the size before removal decides the outcome: a size of
        // 1 ends the flush and a size of 2 continues it.
        if (queue.isEmpty()) {
            logger.debug("-> Queue is empty. End flush.")
            action.mainHandler.removeCallbacks(action.flushTask)
            return
        }
        logger.debug("-> ${queue.size} left in queue. Continue flush...")
        // The 50 ms delay posts the next step to mainHandler instead of running it in the same
        // call.
        action.mainHandler.postDelayed(action.flushTask, 50L)
    }
}
