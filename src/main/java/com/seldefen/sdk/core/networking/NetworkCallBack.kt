package com.seldefen.sdk.core.networking

/**
 * Base callback for network interactions.
 * @property onSuccess returns result if succeeded.
 * @property onFailure returns exception if failed.
 * @property onLoading returns if loading or not.
 */
internal abstract class NetworkCallBack<T> {
    abstract fun onSuccess(result: T)
    abstract fun onFailure(exception: java.lang.Exception)
    /**
     * The body is empty and not open, so every subclass ignores loading updates.
     */
    fun onLoading(isLoading: Boolean = true) {}
}
