/*
 * Defers ApiFailureRemoveRunnable. Each invoke wraps the same exception, logger, store, log, queue
 * and action in a new runnable and hands it to postToUiThread instead of running it inside invoke.
 * Where and when the removal happens is therefore up to postToUiThread.
 */
package app.flush

import com.seldefen.sdk.core.backend.actions.BaseBackendCacheableLogAction

import com.seldefen.sdk.core.backend.data.BackendCacheStore
import com.seldefen.sdk.core.backend.data.CacheableLog
import com.seldefen.sdk.core.logging.Logcat
import com.seldefen.sdk.core.networking.ApiException
import com.seldefen.sdk.core.networking.postToUiThread
import kotlin.collections.ArrayDeque

internal class ApiFailureRemoveTask(
    private val exception: ApiException,
    private val logger: Logcat.Logger,
    private val store: BackendCacheStore<*>,
    private val log: CacheableLog,
    private val queue: ArrayDeque<*>,
    private val action: BaseBackendCacheableLogAction<*>,
) : () -> Unit {
    override fun invoke() {
        // A fresh runnable is built per call, but it holds the same queue and store references, so
        // two invocations would pop two heads.
        postToUiThread(
            ApiFailureRemoveRunnable(
                exception = exception,
                logger = logger,
                store = store,
                log = log,
                queue = queue,
                action = action,
            ),
        )
    }
}
