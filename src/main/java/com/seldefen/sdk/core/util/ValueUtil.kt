package com.seldefen.sdk.core.util

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

fun isNotEmptyString(value: String?): Boolean = !value.isNullOrEmpty()

/** [obj]'s fields as a map, through its JSON form; null when [obj] is null or is not an object. */
fun Gson.toHashMap(obj: Any?): HashMap<String, Any?>? {
    if (obj == null) return null
    return try {
        fromJson<HashMap<String, Any?>>(toJson(obj), object : TypeToken<HashMap<String, Any?>>() {}.type)
    } catch (e: Exception) {
        null
    }
}

/** Now, formatted with [pattern], e.g. "yyyy-MM-dd HH:mm:ss". */
fun getCurrentDate(pattern: String): String = SimpleDateFormat(pattern, Locale.getDefault()).format(Date())
