/*
 * ref.element is read only when the posted runnable runs, so the callback gets whatever exception
 * was assigned last by then.
 */
package com.seldefen.sdk.core.networking

import kotlin.jvm.internal.Ref

class WorkFlowRefErrorDispatch(
    val callback: (Result<Any?>) -> Unit,
    val ref: Ref.ObjectRef<ApiException>
) : () -> Unit {

    override fun invoke() {
        postToUiThread(Runnable {
            callback(Result.Failure(ref.element))
        })
    }
}
