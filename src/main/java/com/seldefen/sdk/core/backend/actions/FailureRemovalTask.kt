/*
 * Processes a failed send of one cached log. It deletes that log from the store using its _id,
 * removes the head of the shared deque, and decides whether the flush loop goes on. The caller
 * owns the store, the deque and the action's mainHandler and flushTask, so each invoke advances
 * the flush by a single entry. Cache and deque sizes are logged before and after each removal.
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

class FailureRemovalTask(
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
		// removeFirstOrNull tolerates an empty deque, so repeated calls never throw here and
		// simply reach the empty branch.
		deque.removeFirstOrNull()
		DequeLogs.logDequeSize(deque, StringBuilderFactory.create("-> [after remove] queue.size="), logger)

		// If 4 entries existed before the call, 3 are left, so flushTask runs again after 50 ms.
		// If the last entry was just removed, pending flushTask posts are cancelled and flushing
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
