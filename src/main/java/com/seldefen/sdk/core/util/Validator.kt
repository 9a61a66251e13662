/*
 * Checks form input strings, returning true when valid and passing an optional callback the
 * message to show, where an empty string means no error. Checks run in order and stop at the first
 * failure, so the callback gets exactly one message per call. Per-code limits come from getRules.
 */
package com.seldefen.sdk.core.util

import android.util.Patterns

internal object Validator {
    /** Per-code limits read by [getRules]; none are given, so every code has no rule entry. */
    private val codeRules: Map<String, ValidatorAttributes> = emptyMap()

    /**
     * Empty input returns false either way; isRequired only decides whether the message is "Empty
     * field" or blank. This lets an optional empty field fail without showing an error.
     */
    fun emailValidation(
        email: String,
        isRequired: Boolean = false,
        function: ((String) -> Unit)? = null
    ): Boolean {
        return if (email.isEmpty()) {
            val msg = if (isRequired) "Empty field" else ""
            function?.invoke(msg)
            false
        } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            val msg = "Invalid Email Address"
            function?.invoke(msg)
            false
        } else {
            function?.invoke("")
            true
        }
    }

    /**
     * Checks emptiness only, with the same empty-field rules as emailValidation.
     */
    fun textValidation(
        text: String,
        isRequired: Boolean = false,
        function: ((String) -> Unit)? = null
    ): Boolean {
        return if (text.isEmpty()) {
            val msg = if (isRequired) "Empty field" else ""
            function?.invoke(msg)
            false
        } else {
            function?.invoke("")
            true
        }
    }

    /**
     * Like textValidation, this looks only at emptiness and does not check for digits.
     */
    fun numberValidation(
        text: String,
        isRequired: Boolean = false,
        function: ((String) -> Unit)? = null
    ): Boolean {
        return if (text.isEmpty()) {
            val msg = if (isRequired) "Empty field" else ""
            function?.invoke(msg)
            false
        } else {
            function?.invoke("")
            true
        }
    }

    /**
     * Hyphens are stripped before parsing, so "1990-01-31" becomes 19900131, parses, and then
     * passes the 10-character check. Ten digits without hyphens, such as "9999999999", overflow
     * Int, so the call fails with the numbers-and-hyphen message.
     */
    fun dobValidation(
        text: String,
        isRequired: Boolean = false,
        function: ((String) -> Unit)? = null
    ): Boolean {
        return if (text.isEmpty()) {
            val msg = if (isRequired) "Empty field" else ""
            function?.invoke(msg)
            false
        } else if ((text.replace("-", "").toIntOrNull() == null)) {
            function?.invoke("Only numbers & hyphen needed")
            false
        } else if (text.length != 10) {
            function?.invoke("Characters should be = 10")
            false
        } else {
            function?.invoke("")
            true
        }
    }

    /**
     * Accepts an optional leading plus followed by 7 to 14 digits only. For example,
     * "+2348012345678" (13 digits) passes, while spaces or dashes make it fail.
     */
    fun phoneValidation(
        phone: String,
        isRequired: Boolean = false,
        function: ((String) -> Unit)? = null
    ): Boolean {
        if (phone.isEmpty()) {
            function?.invoke(if (isRequired) "Empty field" else "")
            return false
        }
        return if (phone.isEmpty()) {
            function?.invoke("Empty field")
            false
        } else if (!Regex(pattern = "^[+]?[0-9]{7,14}\$").matches(phone)) {
            function?.invoke("Invalid Phone Number")
            false
        } else {
            function?.invoke("")
            true
        }
    }

    /**
     * Both lengths are measured after trimming, and equal lengths pass. With minLength 3, "  ab "
     * trims to 2 characters and fails.
     */
    fun validateByLength(
        value: String,
        label: String,
        minLength: Int,
        maxLength: Int,
        function: ((String) -> Unit)? = null,
    ): Boolean {
        return if (value.trim().length < minLength) {
            function?.invoke("""$label should be more than $minLength""")
            false
        } else if (value.trim().length > maxLength) {
            function?.invoke("""$label cannot be more than $maxLength""")
            false
        } else {
            function?.invoke("")
            true
        }
    }

    /**
     * The regex must match the whole trimmed value. A malformed regexRule makes the Regex
     * constructor throw instead of returning false.
     */
    fun validateByDefaultRule(
        value: String,
        regexRule: String,
        label: String,
        function: ((String) -> Unit)? = null
    ): Boolean {
        return if (!Regex(pattern = regexRule).matches(value.trim())) {
            function?.invoke("""Invalid $label""")
            false
        } else {
            function?.invoke("")
            true
        }
    }

    /**
     * Gives null for any key without an entry.
     */
    fun getRules(key: String): ValidatorAttributes? {
        return codeRules[key]
    }

}
