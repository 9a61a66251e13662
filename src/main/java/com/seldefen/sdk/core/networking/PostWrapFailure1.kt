/*
 * Function object that, when invoked, hands postToUiThread a task delivering Result.Failure(err).
 */
package com.seldefen.sdk.core.networking

class PostWrapFailure1(private val callback: (Result<*>) -> Unit, private val err: ApiException) : () -> Unit {
  override fun invoke() {
    postToUiThread {
      callback(
          Result.Failure(err)
      )
    }
  }
}
