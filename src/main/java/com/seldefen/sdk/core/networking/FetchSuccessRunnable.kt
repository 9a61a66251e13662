package com.seldefen.sdk.core.networking

import loading.LoadingHelpers

class FetchSuccessRunnable(
  private val callback: (Result<*>) -> Unit,
  private val value: Any?
) :
  Runnable {
  /**
   * Emits loading false first, then delivers Success, in that order.
   */
  override fun run() {
    LoadingHelpers.emitLoading(false, callback)
    callback(Result.Success(value))
  }
}
