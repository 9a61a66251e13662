/*
 * Defers the reference-based failure cleanup to the UI thread by posting a
 * TransmitCacheableRefFailureTask built from its six arguments.
 */
package com.seldefen.sdk.core.backend.actions

import com.seldefen.sdk.core.backend.data.BackendCacheStore
import com.seldefen.sdk.core.backend.data.CacheableLog
import com.seldefen.sdk.core.logging.Logcat
import com.seldefen.sdk.core.networking.ApiException
import com.seldefen.sdk.core.networking.postToUiThread
import kotlin.collections.ArrayDeque
import kotlin.jvm.internal.Ref

class TransmitCacheableRefFailureLambda(
    private val ref: Ref.ObjectRef<ApiException?>,
    private val logger: Logcat.Logger,
    private val store: BackendCacheStore<*>,
    private val log: CacheableLog,
    private val deque: ArrayDeque<*>,
    private val action: BaseBackendCacheableLogAction<*>,
) : () -> Unit {
    /**
     * The ref box is passed rather than its element, so the exception is read only when the posted
     * task runs and may still be assigned after this call.
     */
    override fun invoke() {
        postToUiThread(TransmitCacheableRefFailureTask(ref, logger, store, log, deque, action))
    }
}
