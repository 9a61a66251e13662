/*
 * Invoking it posts a Failure via postToUiThread; PostCallback uses it when reading or handling a
 * response throws.
 */
package com.seldefen.sdk.core.networking

class ParseFailureWrapper(
        private val callback: (Result<Any?>) -> Unit,
        private val error: ApiException
    ) : () -> Unit {

        override fun invoke() {
            postToUiThread(Runnable { callback(Result.Failure(error)) })
        }
    }
