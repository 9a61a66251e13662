/*
 * Posts Result.Failure with ref.element, which is read when the Runnable runs rather than at
 * construction.
 */
package com.seldefen.sdk.core.networking

import kotlin.jvm.internal.Ref

internal class UiFailureFromRef<T : Any>(
    private val listener: (Result<T>) -> Unit,
    private val ref: Ref.ObjectRef<ApiException>

) {

    fun postToUiThread() {
        postToUiThread(Runnable { listener(Result.Failure(ref.element)) })
    }
}
