/*
 * When invoked, posts a Result.Failure carrying the fixed ApiException to the callback through
 * postToUiThread.
 */
package com.seldefen.sdk.core.networking

class FetchErrorAction(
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
