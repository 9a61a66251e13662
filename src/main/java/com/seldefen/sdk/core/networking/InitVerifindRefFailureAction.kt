/*
 * Posts a Result.Failure through postToUiThread. The exception is read from ref.element only when
 * the posted block runs, so a later reassignment is delivered.
 */
package com.seldefen.sdk.core.networking

import kotlin.jvm.internal.Ref

internal class InitVerifindRefFailureAction(
    private val callback: (Result<*>) -> Unit,
    private val ref: Ref.ObjectRef<ApiException>
) : () -> Unit {
    override fun invoke() {
        postToUiThread {
            callback.invoke(Result.Failure(exception = ref.element))
        }
    }
}
