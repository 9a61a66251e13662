/*
 * Finishes one step of a cache flush. It deletes the handled log from the store by id, drops the
 * queue's head, and then either cancels or re-posts the action's shared flushTask on its
 * mainHandler. The store, queue and action are shared, so each run changes what the next flushTask
 * run sees.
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
internal class ApiFailureRemoveRunnable(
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
        // The store is cleared before the queue, and the sizes logged on either side show whether
        // the id was found.
        store.removeLog(log._id)
        logger.debug("-> [after remove from cache] cache size = ${store.logs.size}")
        logger.debug("-> [before remove] queue.size=${queue.size}")
        // The head is dropped without being compared to log, so this must run only for the log at
        // the front. On an empty queue nothing is removed.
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
