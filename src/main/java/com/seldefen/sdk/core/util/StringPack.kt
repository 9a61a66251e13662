package com.seldefen.sdk.core.util

/**
 * Collects lines and joins them into one text, one line each.
 */
class StringPack {
    private val lines = ArrayList<String>()

    fun add(line: String) {
        lines.add(line)
    }

    fun build(): String = lines.joinToString("\n")
}
