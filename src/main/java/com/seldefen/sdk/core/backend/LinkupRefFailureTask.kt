package com.seldefen.sdk.core.backend

import com.seldefen.sdk.core.networking.ApiException
import com.seldefen.sdk.core.networking.Result
import kotlin.jvm.internal.Ref

/**
 * Delivers the [ApiException] held in [ref] to the listener as a failure.
 */
internal class LinkupRefFailureTask(
    private val listener: (Result<Any?>) -> Unit,
    private val ref: Ref.ObjectRef<ApiException>
) : Runnable {
    override fun run() {
        // ref.element must hold an ApiException when this runs. It is read here, not when the task
        // was posted.
        listener(Result.Failure(ref.element as ApiException))
    }
}
