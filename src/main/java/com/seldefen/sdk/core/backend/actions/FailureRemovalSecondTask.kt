/*
 * Acts on one cached log whose upload failed. It removes that log from the store by its _id, takes
 * the first element off the shared deque, and then ends or resumes flushing. Because the store,
 * the deque and the action's mainHandler and flushTask belong to the caller, every invoke consumes
 * exactly one queue slot. Sizes of cache and deque are logged around each removal.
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

class FailureRemovalSecondTask(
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
		// On an empty deque removeFirstOrNull just returns null, so running this twice only logs
		// sizes and then cancels flushTask.
		deque.removeFirstOrNull()
		DequeLogs.logDequeSize(deque, StringBuilderFactory.create("-> [after remove] queue.size="), logger)

		// With 2 entries before the call, 1 remains, so flushTask is rescheduled after 50 ms. With
		// 1 entry, none remain, so removeCallbacks drops any queued flushTask and the flush ends.
		if (deque.isEmpty()) {
			logger.debug("-> Queue is empty. End flush.")
			action.mainHandler.removeCallbacks(action.flushTask)
		} else {
			SuffixedDequeLogs.logDequeSizeWithSuffix(deque, StringBuilderFactory.create("-> "), " left in queue. Continue flush...", logger)
			action.mainHandler.postDelayed(action.flushTask, 50L)
		}
	}
}
