/*
 * Runnable calling LoadingResults.emitLoading(false, callback), then passing value, even null, as
 * Result.Success.
 */
package com.seldefen.sdk.core.networking

import app.network.util.LoadingResults


class PostSuccessTask(val callback: (Result<*>) -> Unit, val value : Any?) : Runnable {
  override fun run() {
      LoadingResults.emitLoading(false, callback)
    callback(Result.Success(value))
  }
}
