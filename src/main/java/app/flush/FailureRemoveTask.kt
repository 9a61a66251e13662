/*
 * Posts a FailureRemoveRunnable through postToUiThread on each invoke. It passes the Ref.ObjectRef
 * itself, not its element, so the exception is resolved later when the runnable runs rather than
 * when invoke is called.
 */
package app.flush

import com.seldefen.sdk.core.backend.actions.BaseBackendCacheableLogAction

import com.seldefen.sdk.core.backend.data.BackendCacheStore
import com.seldefen.sdk.core.backend.data.CacheableLog
import com.seldefen.sdk.core.logging.Logcat
import com.seldefen.sdk.core.networking.ApiException
import com.seldefen.sdk.core.networking.postToUiThread
import kotlin.collections.ArrayDeque
import kotlin.jvm.internal.Ref

internal class FailureRemoveTask(
    private val exception: Ref.ObjectRef<ApiException>,
    private val logger: Logcat.Logger,
    private val store: BackendCacheStore<*>,
    private val log: CacheableLog,
    private val queue: ArrayDeque<*>,
    private val action: BaseBackendCacheableLogAction<*>,
) : () -> Unit {
    override fun invoke() {
        // The shared store, queue and action go in unchanged, so the runnable mutates the same
        // flush state the caller holds.
        postToUiThread(
            FailureRemoveRunnable(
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
