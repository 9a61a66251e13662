/*
 * Adapts a lambda to a lifecycle Observer and hands each emitted value through untyped, so the
 * caller has to cast it.
 */
package com.seldefen.sdk.ui

import androidx.lifecycle.Observer

internal class FunctionObserver(
    private val function: (Any?) -> Unit
) : Observer<Any?> {
    override fun onChanged(t: Any?) {
        function.invoke(t)
    }
}
