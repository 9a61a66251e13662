// Stand-in for the SDK components' JSON helper: a value, or null when the key is missing or null.
package com.bravirex.sdk_components.core.utils

import org.json.JSONObject

fun JSONObject.getOrNull(key: String): Any? = opt(key)?.takeIf { it != JSONObject.NULL }
