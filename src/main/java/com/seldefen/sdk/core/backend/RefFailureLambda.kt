/*
 * Function that, when invoked, posts a RefFailureRunnable with postToUiThread. It passes along the
 * same Ref.ObjectRef, so the exception is read only when the runnable runs.
 */
package com.seldefen.sdk.core.backend

import com.seldefen.sdk.core.networking.ApiException
import com.seldefen.sdk.core.networking.Result
import com.seldefen.sdk.core.networking.postToUiThread
import kotlin.jvm.internal.Ref

class RefFailureLambda(
    private val onResult: (Result<Any?>) -> Unit,
    private val ref: Ref.ObjectRef<ApiException>
) : () -> Unit {

    override fun invoke() {
        deliver()
    }

    fun deliver() {
        postToUiThread(RefFailureRunnable(onResult, ref))
    }
}
