/*
 * Runs the callback with Result.Failure carrying the ApiException given at construction.
 */
package com.seldefen.sdk.core.networking

class CastFailureRunnable(
    private val callback: (Result<Any?>) -> Unit,
    private val apiError: ApiException
) : Runnable {

    override fun run() {
        callback(Result.Failure(apiError))
    }
}
