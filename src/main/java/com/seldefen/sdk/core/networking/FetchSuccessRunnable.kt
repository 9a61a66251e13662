/*
 * Ends loading through LoadingResults, then delivers the response value, which may be null, to the
 * callback as Result.Success.
 */
package com.seldefen.sdk.core.networking

import app.network.util.LoadingResults


class FetchSuccessRunnable(
  private val callback: (Result<*>) -> Unit,
  private val value: Any?
) :
  Runnable {
  override fun run() {
    // Loading is reported as finished before the success result, so the callback sees the two in
    // that order.
    LoadingResults.emitLoading(false, callback)
    callback(Result.Success(value))
  }
}
