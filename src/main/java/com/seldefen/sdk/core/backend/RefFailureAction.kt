/*
 * When invoked, hands a RefFailureTask with the same handler and ObjectRef to postToUiThread; the
 * holder is passed along, not its current element.
 */
package com.seldefen.sdk.core.backend

import com.seldefen.sdk.core.networking.ApiException
import com.seldefen.sdk.core.networking.Result
import com.seldefen.sdk.core.networking.postToUiThread
import kotlin.jvm.internal.Ref

internal class RefFailureAction(private val resultHandler: (Result<Any?>) -> Unit,
                                private val ref: Ref.ObjectRef<ApiException>,
) : () -> Unit {

    override operator fun invoke() {
        postToUiThread(RefFailureTask(resultHandler, ref))
    }
}
