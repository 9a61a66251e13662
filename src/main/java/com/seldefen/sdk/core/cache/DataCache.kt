/*
 * Stores arbitrary objects as Gson JSON strings in the preferences file, and clear() deletes only
 * the keys listed in Keys.
 */
package com.seldefen.sdk.core.cache

import android.content.Context

open class DataCache(context: Context) : CacheBase(context) {
    internal object Keys {
        val allKeys = listOf("CountryDataKey")
    }

    override fun clear() {
        Keys.allKeys.forEach { prefsCache.delete(it) }
    }

    /**
     * Reads the JSON stored under [key] and deserializes it as [T]
     */
    inline fun <reified T> getObject(key: String) : T {
        // For an absent key, json is null and Gson.fromJson returns null.
        val json : String? = prefsCache.getString(key)
        return gson.fromJson(json, T::class.java)
    }

    fun <T> saveObject(key: String, value: T) {
        val json = gson.toJson(value)
        prefsCache.saveString(key, json)

    }
}
