package com.seldefen.sdk.core.networking

import progress.loading

/**
 * Turns loading off first, then delivers the value, which may be null.
 */
class PostSuccessTask(val callback: (Result<*>) -> Unit, val value : Any?) : Runnable {
  override fun run() {
      loading(false, callback)
    callback(Result.Success(value))
  }
}
