/*
 * Reports the loading state as false to the callback through LoadingResults, and does nothing
 * else.
 */
package com.seldefen.sdk.core.networking

import app.network.util.LoadingResults


class FetchHideLoadingRunnable(private val callback: (Result<*>) -> Unit) :
  Runnable {

  override fun run() {
    LoadingResults.emitLoading(false,callback)
  }

}
