/*
 * Invoking it posts a Failure via postToUiThread; PostCallback uses it when mapping a non-2xx
 * response throws.
 */
package com.seldefen.sdk.core.networking

class CaughtFailureWrapper(
        private val callback: (Result<Any?>) -> Unit,
        private val error: ApiException
    ) : () -> Unit {

        override fun invoke() {
            postToUiThread(Runnable { callback(Result.Failure(error)) })
        }
    }
