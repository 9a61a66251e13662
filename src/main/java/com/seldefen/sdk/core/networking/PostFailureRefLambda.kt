/*
 * A no-argument function that, when called, hands a FailureFromRefRunnable sharing the same ref to
 * postToUiThread.
 */
package com.seldefen.sdk.core.networking

import kotlin.jvm.internal.Ref

class PostFailureRefLambda(
    private val callback: (Result<Any?>) -> Unit,
    private val ref: Ref.ObjectRef<ApiException>
) : () -> Unit {

    override fun invoke() {
        postToUiThread((FailureFromRefRunnable(callback, ref)))
    }
}
