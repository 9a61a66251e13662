/*
 * Reads the Ref's element only when run, so the callback receives whatever exception the Ref holds
 * at that moment.
 */
package com.seldefen.sdk.core.networking

import kotlin.jvm.internal.Ref

internal class ConnectCommitRefFailureTask(
    private val callback: (Result<Any?>) -> Unit,
    private val ref: Ref.ObjectRef<ApiException>
) : Runnable {
    override fun run() {
        callback(Result.Failure(ref.element))
    }
}
