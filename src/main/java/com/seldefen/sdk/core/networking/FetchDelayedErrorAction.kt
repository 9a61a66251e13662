/*
 * When invoked, wraps the stored ApiException in Result.Failure and hands its delivery to the
 * callback to postToUiThread.
 */
package com.seldefen.sdk.core.networking

class FetchDelayedErrorAction(
  private val callback: (Result<*>) -> Unit,
  private val error: ApiException
) :
  () -> Unit {
  override fun invoke() {
    postToUiThread {
      callback(Result.Failure(error))
    }
  }
}
