package com.seldefen.sdk.core.backend

import com.seldefen.sdk.core.networking.ApiException
import com.seldefen.sdk.core.networking.Result
import com.seldefen.sdk.core.networking.postToUiThread
import kotlin.jvm.internal.Ref

/**
 * Posts the failure held in [ref] to the UI thread.
 */
internal class LinkupRefPost(
    private val listener: (Result<Any?>) -> Unit,
    private val ref: Ref.ObjectRef<ApiException>
) : (() -> Unit) {
    override fun invoke() {
        // The ref is passed on unread, so the value it holds when the task runs is what gets
        // delivered.
        postToUiThread(LinkupRefFailureTask(listener, ref))
    }
}
