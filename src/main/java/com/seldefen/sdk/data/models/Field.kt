/*
 * Describes one form input: constructor values come from data and stay fixed, except isOptional,
 * while the properties declared in the body hold per-use state. The predicates classify the input
 * from its type, code and optionData.
 */
package com.seldefen.sdk.data.models

import java.io.Serializable

data class Field(
    val code        : String = "",
    val name        : String = "",
    val type        : String = "",
    val optionData  : OptionData? = null,
    val label       : String = "",
    val status      : Boolean = false,
    val priority    : Int = 0,
    var isOptional  : Boolean = false,
    val validationTest : String? = null,
    val validation : FieldValidation? = null,
    val hint : String = "",
    val fieldType : String = "",
): Serializable {
    /**
     * Body properties are left out of equals, hashCode, toString and copy, so a copied Field
     * starts with these reset to their defaults.
     */
    var countryShortCode : String? = null
    var showError = false
    var defaultValue = ""
    var parentCode = ""
    var productFieldCode = ""

    fun isBooleanField() = type == "boolean"

    /**
     * Substring matches ignore case, so a type "birthDate" or a code "userDOB" both count as
     * dates.
     */
    fun isDateField() = type.contains("date", true) || code.contains("dob", true)

    fun isDropdownField() = optionData != null

    fun isDropdownList() = if (isDropdownField()) optionData?.type == "list" else false

    fun isDropdownUrl() = if (isDropdownField()) optionData?.type == "url" else false

    fun isEmailField() = code.contains("email", true)

    /**
     * Only defaultValue decides this, and it starts empty.
     */
    fun isFilled() = defaultValue.isNotEmpty()

    fun isGeoAddressField() = isAddressKey(code)

    fun isPhoneField() = code.contains("phone", true)

    fun isRequired() = !isOptional
}
