/*
 * Runnable that reads ref.element at run time, not at construction. Any replacement stored in the
 * reference before then is what onResult receives as Result.Failure.
 */
package com.seldefen.sdk.core.backend

import com.seldefen.sdk.core.networking.ApiException
import com.seldefen.sdk.core.networking.Result
import kotlin.jvm.internal.Ref

class RefFailureRunnable(
    private val onResult: (Result<Any?>) -> Unit,
    private val ref: Ref.ObjectRef<ApiException>
) : Runnable {

    override fun run() {
        onResult(Result.Failure(ref.element))
    }
}
