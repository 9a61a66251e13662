/*
 * Gives subclasses a PrefsCache, a Gson instance and a required clear() hook.
 */
package com.seldefen.sdk.core.cache

import android.content.Context
import com.google.gson.Gson

abstract class CacheBase(val context: Context) {
    var prefsCache: PrefsCache = PrefsCache(context)
    val gson = Gson()

    internal abstract fun clear()
}
