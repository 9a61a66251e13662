/*
 * Delivers ref.element as Result.Failure when run, so the ApiException is read from the holder at
 * run time rather than at construction.
 */
package com.seldefen.sdk.core.backend

import com.seldefen.sdk.core.networking.ApiException
import com.seldefen.sdk.core.networking.Result
import kotlin.jvm.internal.Ref

internal class RefFailureTask(private val resultHandler: (Result<Any?>) -> Unit,
                              private val ref: Ref.ObjectRef<ApiException>,
) : Runnable {

    override fun run() {
        resultHandler.invoke(Result.Failure(ref.element))
    }
}
