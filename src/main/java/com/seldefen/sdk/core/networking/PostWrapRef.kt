/*
 * Failure wrapper that reads ref.element only when the posted task runs, so reassignments count.
 */
package com.seldefen.sdk.core.networking

import kotlin.jvm.internal.Ref

class PostWrapRef(private val callback: (Result<*>) -> Unit, private val ref: Ref.ObjectRef<ApiException>) : () -> Unit {
  override fun invoke() {
    postToUiThread {
      callback(
          Result.Failure(ref.element)
      )
    }
  }
}
