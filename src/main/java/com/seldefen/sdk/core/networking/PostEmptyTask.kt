/*
 * Runnable whose only step is LoadingResults.emitLoading(false, callback); no Result.
 */
package com.seldefen.sdk.core.networking

import app.network.util.LoadingResults


class PostEmptyTask(val callback: (Result<*>) -> Unit) : Runnable {
  override fun run() {
      LoadingResults.emitLoading(false, callback)
  }
}
