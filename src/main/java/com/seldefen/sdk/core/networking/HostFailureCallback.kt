/*
 * When invoked, passes the stored error to the callback as Result.Failure on the invoking thread.
 */
package com.seldefen.sdk.core.networking

class HostFailureCallback(val callback: (Result<Any>) -> Unit, val error: ApiException) : () -> Unit {
    override fun invoke() {
        callback(Result.Failure(error))
    }
}
