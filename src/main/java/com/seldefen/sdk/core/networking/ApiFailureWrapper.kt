/*
 * When invoked, posts a Failure with the stored ApiException to the callback through
 * postToUiThread.
 */
package com.seldefen.sdk.core.networking

class ApiFailureWrapper(
        private val callback: (Result<Any?>) -> Unit,
        private val error: ApiException
    ) : () -> Unit {

        override fun invoke() {
            postToUiThread(Runnable { callback(Result.Failure(error)) })
        }
    }
