package com.seldefen.sdk.core.networking

import progress.loading

/**
 * Only turns loading off. No Result is delivered to the callback here.
 */
class PostEmptyTask(val callback: (Result<*>) -> Unit) : Runnable {
  override fun run() {
      loading(false, callback)
  }
}
