package com.seldefen.sdk.core.networking

import loading.LoadingHelpers

class FetchHideLoadingRunnable(private val callback: (Result<*>) -> Unit) :
  Runnable {

  /**
   * Only emits loading false; never delivers a Result to callback.
   */
  override fun run() {
    LoadingHelpers.emitLoading(false,callback)
  }

}
