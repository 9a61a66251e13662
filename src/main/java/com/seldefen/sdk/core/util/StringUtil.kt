package com.seldefen.sdk.core.util

/** "jOHN" becomes "John": the first letter upper case, the rest lower case. */
fun String.toTitleCase(): String = lowercase().replaceFirstChar { it.uppercase() }

/** Title-cases each word, e.g. "savings account" becomes "Savings Account". */
fun String.toWordTitleCase(): String = split(" ").joinToString(" ") { it.toTitleCase() }

/** A blank string becomes null. */
fun String?.nullifyIfEmpty(): String? = if (isNullOrBlank()) null else this

@JvmName("nullifyValueIfEmpty")
fun nullifyIfEmpty(value: String?): String? = value.nullifyIfEmpty()
