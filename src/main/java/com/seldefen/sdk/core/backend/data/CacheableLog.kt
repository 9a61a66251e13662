package com.seldefen.sdk.core.backend.data

/**
 * A log that is kept in a [BackendCacheStore] until the backend has received it.
 */
interface CacheableLog {
    val _id: String
}
