/*
 * When invoked, posts a RefFailureRunnable through postToUiThread. It passes the Ref holder
 * itself, so the error is read only when that runnable runs.
 */
package com.seldefen.sdk.core.networking

import kotlin.jvm.internal.Ref

class RefFailureCallback(val callback: (Result<Any>) -> Unit, private val ref: Ref.ObjectRef<ApiException>): () -> Unit{
    override fun invoke() {
        postToUiThread(RefFailureRunnable(callback, ref))
    }
}
