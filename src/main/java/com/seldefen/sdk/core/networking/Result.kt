/*
 * Models a request's state as loading, a successful payload, or an ApiException failure.
 */
package com.seldefen.sdk.core.networking

sealed class Result<out T> {
    data class Loading(val isLoading: Boolean = true): Result<Nothing>()
    data class Success<out T>(val data: T): Result<T>()
    data class Failure(val exception: ApiException) : Result<Nothing>()
}
