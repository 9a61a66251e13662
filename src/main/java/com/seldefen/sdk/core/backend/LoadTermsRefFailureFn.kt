/*
 * Posts Result.Failure on the UI thread, reading ref.element only when the Runnable runs, so a
 * replacement made before then is delivered.
 */
package com.seldefen.sdk.core.backend

import com.seldefen.sdk.core.networking.ApiException
import com.seldefen.sdk.core.networking.Result
import com.seldefen.sdk.core.networking.postToUiThread
import kotlin.jvm.internal.Ref

internal class LoadTermsRefFailureFn(
    val callback: Outcome,
    val ref: Ref.ObjectRef<ApiException>
): () -> Unit {
    override fun invoke() {
        postToUiThread(Runnable {
            callback(Result.Failure(ref.element))
        })
    }
}
