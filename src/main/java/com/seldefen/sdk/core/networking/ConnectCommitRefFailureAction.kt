/*
 * When invoked, posts a ConnectCommitRefFailureTask sharing the same Ref, so the exception is read
 * only when that task runs.
 */
package com.seldefen.sdk.core.networking

import kotlin.jvm.internal.Ref

internal class ConnectCommitRefFailureAction(
    private val callback: (Result<Any?>) -> Unit,
    private val ref: Ref.ObjectRef<ApiException>
) : Function0<Unit> {
    override fun invoke() {
        postToUiThread(ConnectCommitRefFailureTask(callback, ref))
    }
}
