/*
 * Removes a handled log from the store and the queue, then ends the flush or schedules flushTask
 * again. The exception comes in a Ref.ObjectRef rather than as a plain value, so the reference is
 * shared with whoever created it.
 */
package app.flush

import com.seldefen.sdk.core.backend.actions.BaseBackendCacheableLogAction

import com.seldefen.sdk.core.backend.data.BackendCacheStore
import com.seldefen.sdk.core.backend.data.CacheableLog
import com.seldefen.sdk.core.logging.Logcat
import com.seldefen.sdk.core.networking.ApiException
import com.seldefen.sdk.core.networking.Result
import kotlin.collections.ArrayDeque
import kotlin.jvm.internal.Ref

@Suppress("CyclomaticComplexMethod")
internal class FailureRemoveRunnable(
    private val exception: Ref.ObjectRef<ApiException>,
    private val logger: Logcat.Logger,
    private val store: BackendCacheStore<*>,
    private val log: CacheableLog,
    private val queue: ArrayDeque<*>,
    private val action: BaseBackendCacheableLogAction<*>,
) : Runnable {
    override fun run() {
        // exception.element is read only when run executes, so a value stored into the ref after
        // this runnable was built is the one used.
        Result.Failure(exception.element)
        logger.debug("-> [before remove from cache] cache size = ${store.logs.size}")
        store.removeLog(log._id)
        logger.debug("-> [after remove from cache] cache size = ${store.logs.size}")
        logger.debug("-> [before remove] queue.size=${queue.size}")
        // Pops the queue head without matching it to log, so this runnable must be posted only for
        // the front entry.
        queue.removeFirstOrNull()
        logger.debug("-> [after remove] queue.size=${queue.size}")
        if (queue.isEmpty()) {
            logger.debug("-> Queue is empty. End flush.")
            // With an empty queue, any flushTask already waiting on mainHandler is cancelled so no
            // further step runs.
            action.mainHandler.removeCallbacks(action.flushTask)
            return
        }
        logger.debug("-> ${queue.size} left in queue. Continue flush...")
        action.mainHandler.postDelayed(action.flushTask, 50L)
    }
}
