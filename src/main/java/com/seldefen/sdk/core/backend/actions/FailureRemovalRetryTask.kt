/*
 * Handles one failed upload of a cached log. It drops that log from the store by its _id, pops the
 * head of the shared deque, and then either stops or continues the flush loop. The store, the
 * deque, and the action's mainHandler and flushTask are shared with the caller, so each invoke
 * moves the flush forward by one entry. Cache and deque sizes are logged before and after each
 * removal.
 */
package com.seldefen.sdk.core.backend.actions

import app.text.StringBuilderFactory

import app.flush.CacheLogs
import app.flush.DequeLogs
import app.flush.SuffixedDequeLogs

import com.seldefen.sdk.core.backend.data.BackendCacheStore
import com.seldefen.sdk.core.backend.data.CacheableLog
import com.seldefen.sdk.core.logging.Logcat
import com.seldefen.sdk.core.networking.ApiException
import com.seldefen.sdk.core.networking.Result

import kotlin.collections.ArrayDeque

class FailureRemovalRetryTask(
	private val exception: ApiException,
	private val logger: Logcat.Logger,
	private val store: BackendCacheStore<*>,
	private val log: CacheableLog,
	private val deque: ArrayDeque<*>,
	private val action: BaseBackendCacheableLogAction<*>,
) : () -> Unit {
	override fun invoke() {
		val result = Result.Failure(exception)
		CacheLogs.logCacheSize(store, StringBuilderFactory.create("-> [before remove from cache] cache size = "), logger)
		store.removeLog(log._id)
		CacheLogs.logCacheSize(store, StringBuilderFactory.create("-> [after remove from cache] cache size = "), logger)

		DequeLogs.logDequeSize(deque, StringBuilderFactory.create("-> [before remove] queue.size="), logger)
		// removeFirstOrNull does not throw on an empty deque, so if the deque is already drained
		// the call only logs sizes and falls into the end-of-flush branch.
		deque.removeFirstOrNull()
		DequeLogs.logDequeSize(deque, StringBuilderFactory.create("-> [after remove] queue.size="), logger)

		// A deque of 3 entries before this call leaves 2, so flushTask is posted again after 50
		// ms. A deque of 1 leaves 0, so any pending flushTask post is cancelled and the loop
		// stops.
		if (deque.isEmpty()) {
			logger.debug("-> Queue is empty. End flush.")
			action.mainHandler.removeCallbacks(action.flushTask)
		} else {
			SuffixedDequeLogs.logDequeSizeWithSuffix(deque, StringBuilderFactory.create("-> "), " left in queue. Continue flush...", logger)
			action.mainHandler.postDelayed(action.flushTask, 50L)
		}
	}
}
