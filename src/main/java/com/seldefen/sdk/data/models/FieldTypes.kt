package com.seldefen.sdk.data.models

/** The values a product field's [Field.type] takes. */
enum class FieldTypes(val value: String) {
    STRING("string"),
    PASSWORD("password"),
    DATE("date"),
    NUMBER("number"),
    NUMBER_STRING("number_string"),
    BOOLEAN("boolean"),
    STRING_ARRAY("string_array"),
}
