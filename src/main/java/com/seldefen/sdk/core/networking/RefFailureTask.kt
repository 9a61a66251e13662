package com.seldefen.sdk.core.networking

import kotlin.jvm.internal.Ref

/**
 * ResultBlock - next callback to be called
 * Ref.ObjectRef - holder of the api exception to be delivered
 * */
internal class RefFailureTask(private val callback: ResultBlock, private val ref: Ref.ObjectRef<ApiException>): () -> Unit {
    /**
     * ref.element is read when the posted runnable runs, not when this task is created.
     */
    override fun invoke() {
        Runnable {
            callback(Result.Failure(ref.element))
        }.postToUiThread()
    }
}
