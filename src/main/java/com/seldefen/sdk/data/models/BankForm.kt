/*
 * Describes one form input from JSON, defaulting to type "elements.input" and content type
 * "string", and converts itself to a Field.
 */
package com.seldefen.sdk.data.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class BankForm(
    @SerializedName("type")
    val type: String = "elements.input",
    @SerializedName("contentType")
    val contentType: String = "string",
    @SerializedName("name")
    val name: String = "",
    @SerializedName("hint")
    val hint: String = "",
) : Serializable {
    /**
     * Maps contentType to Field's type and type to fieldType.
     */
    fun toField(): Field {
        return Field(
            name = name, type = contentType, hint = hint, fieldType = type,
        )
    }
}
