/*
 * Ends one flush step after a failed send. It removes log from the store by its _id, pops the
 * queue head, and uses the remaining queue size to decide whether flushTask stops or runs again.
 * The queue and action are shared with the flush loop.
 */
package app.flush

import com.seldefen.sdk.core.backend.actions.BaseBackendCacheableLogAction

import com.seldefen.sdk.core.backend.data.BackendCacheStore
import com.seldefen.sdk.core.backend.data.CacheableLog
import com.seldefen.sdk.core.logging.Logcat
import com.seldefen.sdk.core.networking.ApiException
import com.seldefen.sdk.core.networking.Result
import kotlin.collections.ArrayDeque

@Suppress("CyclomaticComplexMethod")
internal class ApiFailureSecondRemoveRunnable(
    private val exception: ApiException,
    private val logger: Logcat.Logger,
    private val store: BackendCacheStore<*>,
    private val log: CacheableLog,
    private val queue: ArrayDeque<*>,
    private val action: BaseBackendCacheableLogAction<*>,
) : Runnable {
    override fun run() {
        Result.Failure(exception)
        logger.debug("-> [before remove from cache] cache size = ${store.logs.size}")
        store.removeLog(log._id)
        logger.debug("-> [after remove from cache] cache size = ${store.logs.size}")
        logger.debug("-> [before remove] queue.size=${queue.size}")
        // Pops whatever is at the head, so the log being handled must be first. removeFirstOrNull
        // leaves an empty queue unchanged instead of throwing.
        queue.removeFirstOrNull()
        logger.debug("-> [after remove] queue.size=${queue.size}")
        // Example: a queue of 3 drops to 2, so flushTask is posted again after 50 ms. A queue of 1
        // drops to 0, pending flushTask callbacks are removed and the flush stops.
        if (queue.isEmpty()) {
            logger.debug("-> Queue is empty. End flush.")
            action.mainHandler.removeCallbacks(action.flushTask)
            return
        }
        logger.debug("-> ${queue.size} left in queue. Continue flush...")
        action.mainHandler.postDelayed(action.flushTask, 50L)
    }
}
