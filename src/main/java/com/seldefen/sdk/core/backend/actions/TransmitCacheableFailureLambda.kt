/*
 * Defers the failure cleanup to the UI thread: invoking it builds a TransmitCacheableFailureTask
 * from the same six arguments and posts it through postToUiThread.
 */
package com.seldefen.sdk.core.backend.actions

import com.seldefen.sdk.core.backend.data.BackendCacheStore
import com.seldefen.sdk.core.backend.data.CacheableLog
import com.seldefen.sdk.core.logging.Logcat
import com.seldefen.sdk.core.networking.ApiException
import com.seldefen.sdk.core.networking.postToUiThread
import kotlin.collections.ArrayDeque

class TransmitCacheableFailureLambda(
    private val exception: ApiException,
    private val logger: Logcat.Logger,
    private val store: BackendCacheStore<*>,
    private val log: CacheableLog,
    private val deque: ArrayDeque<*>,
    private val action: BaseBackendCacheableLogAction<*>
) : () -> Unit {
    /**
     * Only posts; the cache and queue change later, when the posted task runs on the UI thread.
     */
    override fun invoke() {
        postToUiThread(TransmitCacheableFailureTask(exception, logger, store, log, deque, action))
    }
}
