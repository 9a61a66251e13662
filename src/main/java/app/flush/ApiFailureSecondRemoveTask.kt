/*
 * Wraps ApiFailureSecondRemoveRunnable for callers that expect a function. Each invoke builds a
 * new runnable over the same shared store, queue and action and passes it to postToUiThread, so
 * the removal does not happen inside invoke itself.
 */
package app.flush

import com.seldefen.sdk.core.backend.actions.BaseBackendCacheableLogAction

import com.seldefen.sdk.core.backend.data.BackendCacheStore
import com.seldefen.sdk.core.backend.data.CacheableLog
import com.seldefen.sdk.core.logging.Logcat
import com.seldefen.sdk.core.networking.ApiException
import com.seldefen.sdk.core.networking.postToUiThread
import kotlin.collections.ArrayDeque

internal class ApiFailureSecondRemoveTask(
    private val exception: ApiException,
    private val logger: Logcat.Logger,
    private val store: BackendCacheStore<*>,
    private val log: CacheableLog,
    private val queue: ArrayDeque<*>,
    private val action: BaseBackendCacheableLogAction<*>,
) : () -> Unit {
    override fun invoke() {
        // Nothing is removed until postToUiThread runs the runnable, so the queue head stays in
        // place until then.
        postToUiThread(
            ApiFailureSecondRemoveRunnable(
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
