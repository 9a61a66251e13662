/*
 * Wraps one private SharedPreferences file, named by prefsName, with typed getters and setters.
 * Getters return null, 0, 0.0f or false for absent keys. Setters turn a null argument into the
 * same defaults, except saveString, which passes null through and so removes the key under the
 * SharedPreferences contract. Every write uses apply(), so it lands in memory at once and reaches
 * disk asynchronously.
 */
package com.seldefen.sdk.core.cache

import android.content.Context
import android.content.SharedPreferences

class PrefsCache(context: Context) {
    companion object {
        private const val prefsName = "seldefen-prefs"

        fun getPREFS_NAME():String { return prefsName}
    }

    private val prefs: SharedPreferences

    init{
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
    }

    fun getString(key: String): String? {
        return prefs.getString(key, null);
    }

    fun getFloat(key: String): Float {
        return prefs.getFloat(key, 0.0f);
    }

    fun getBoolean(key: String): Boolean {
        return prefs.getBoolean(key, false);
    }

    fun getInt(key: String): Int {
        return prefs.getInt(key, 0);
    }

    /*
    Value is stored as float and returned as a double
     */
    fun getDouble(key: String):Double{
        return prefs.getFloat(key, 0.0f).toDouble()
    }

    fun getLong(key: String): Long {
        return prefs.getLong(key, 0L);
    }

    fun delete(key: String) {
        // The contains check skips creating an editor and applying when the key is absent.
        if (prefs.contains(key)) {
            prefs.edit().remove(key).apply();
        }
    }

    fun saveString(key: String, value: String?) {
        prefs.edit().putString(key, value).apply();
    }

    fun saveBoolean(key: String, value: Boolean?) {
        // A null argument stores false, the same as passing false.
        prefs.edit().putBoolean(key, value == true).apply();
    }

    fun saveInt(key: String, integer: Int?) {
        prefs.edit().putInt(key, integer ?: 0).apply();
    }

    fun saveDouble(key: String, d: Double?){
        // Narrowed to Float, so only about seven significant digits survive: 0.1 reads back
        // through getDouble as 0.10000000149011612.
        prefs.edit().putFloat(key, d?.toFloat() ?: 0.0f).apply()
    }

    fun saveLong(key: String, value: Long?) {
        prefs.edit().putLong(key, value ?: 0L).apply();
    }

    @Deprecated("Use the specific save method for the object type (prefs.saveString() etc)")
    fun save(key: String, o: Any?) {
        // Dispatches on runtime type; Double is narrowed to Float, and null or any other type
        // falls through to the exception.
        if (o is Boolean) {
            prefs.edit().putBoolean(key, o).apply()
        } else if (o is Int) {
            prefs.edit().putInt(key, o).apply()
        } else if (o is Float) {
            prefs.edit().putFloat(key, o).apply()
        } else if (o is Double) {
            prefs.edit().putFloat(key, o.toFloat()).apply()
        } else if (o is Long) {
            prefs.edit().putLong(key, o).apply()
        } else if (o is String) {
            prefs.edit().putString(key, o).apply()
        } else {
            throw RuntimeException("Attempting to save non-primitive preference")
        }
    }
}
