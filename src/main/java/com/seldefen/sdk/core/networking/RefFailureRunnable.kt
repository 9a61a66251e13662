/*
 * Reads ref.element only when run, so any error stored in the Ref before then is the one delivered
 * as Result.Failure.
 */
package com.seldefen.sdk.core.networking

import kotlin.jvm.internal.Ref

class RefFailureRunnable(val callback: (Result<Any>) -> Unit, private val ref: Ref.ObjectRef<ApiException>) : Runnable{
    override fun run() {
        callback(Result.Failure(ref.element))
    }
}
