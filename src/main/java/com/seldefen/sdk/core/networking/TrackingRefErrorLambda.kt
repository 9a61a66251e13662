/*
 * Posts a failure using the ApiException held in ref at invoke time, so a value assigned to ref
 * after construction is the one delivered.
 */
package com.seldefen.sdk.core.networking

import kotlin.jvm.internal.Ref

internal class TrackingRefErrorLambda(
    private val resultCallback: (Result<Any?>) -> Unit,
    private val ref: Ref.ObjectRef<Any?>
) : () -> Unit {
    override fun invoke() {
        postToUiThread(Runnable { resultCallback(Result.Failure(ref.element as ApiException)) })
    }
}
