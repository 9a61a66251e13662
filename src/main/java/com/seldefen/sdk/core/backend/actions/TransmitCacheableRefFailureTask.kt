/*
 * Clears one failed log whose exception is held in a shared Ref.ObjectRef, on the UI thread where
 * TransmitCacheableRefFailureLambda posts it. run reads the exception from the box, removes the
 * log from the store by _id and pops the shared queue's head. It then either ends the flush or
 * reposts flushTask on the action's mainHandler.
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
import kotlin.jvm.internal.Ref

class TransmitCacheableRefFailureTask(
    private val ref: Ref.ObjectRef<ApiException?>,
    private val logger: Logcat.Logger,
    private val store: BackendCacheStore<*>,
    private val log: CacheableLog,
    private val deque: ArrayDeque<*>,
    private val action: BaseBackendCacheableLogAction<*>,
) : Runnable {
    override fun run() {
        // The element is cast to a non-null ApiException, so it must be set before this runs; if
        // it is still null the cast throws and nothing below is removed.
        Result.Failure(ref.element as ApiException)
        CacheLogs.logCacheSize(store, StringBuilderFactory.create("-> [before remove from cache] cache size = "), logger)
        store.removeLog(log._id)
        CacheLogs.logCacheSize(store, StringBuilderFactory.create("-> [after remove from cache] cache size = "), logger)
        DequeLogs.logDequeSize(deque, StringBuilderFactory.create("-> [before remove] queue.size="), logger)
        // The head is popped, so log must be the front entry; an empty queue returns null.
        deque.removeFirstOrNull()
        DequeLogs.logDequeSize(deque, StringBuilderFactory.create("-> [after remove] queue.size="), logger)
        // For example, 1 entry leaves 0 and flushTask callbacks are cancelled, while 5 entries
        // leave 4 and the next step runs after 50 ms.
        if (deque.isEmpty()) {
            logger.debug("-> Queue is empty. End flush.")
            action.mainHandler.removeCallbacks(action.flushTask)
        } else {
            SuffixedDequeLogs.logDequeSizeWithSuffix(deque, StringBuilderFactory.create("-> "), " left in queue. Continue flush...", logger)
            action.mainHandler.postDelayed(action.flushTask, 50L)
        }
    }
}
