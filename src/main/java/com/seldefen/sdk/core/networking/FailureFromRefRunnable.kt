/*
 * Delivers Result.Failure with whatever exception the shared ObjectRef holds when run, not when
 * the runnable was built.
 */
package com.seldefen.sdk.core.networking

import kotlin.jvm.internal.Ref

class FailureFromRefRunnable(
    private val callback: (Result<Any?>) -> Unit,
    private val ref: Ref.ObjectRef<ApiException>
) : Runnable {

    override fun run() {
        callback(Result.Failure(ref.element))
    }
}
