/*
 * Holds SDK look-and-feel settings with preset defaults and turns the three color strings into a
 * UiConfig.
 */
package com.seldefen.sdk.data.models.networking

import android.graphics.Color
import com.seldefen.sdk.core.UiConfig
import com.seldefen.sdk.core.errors.ColorParsingException

internal data class SdkSettings(
    val primaryColor: String = "#3374EF",
    val secondaryColor: String = "#2B43A3",
    val backgroundColor: String = "#ffffff",
    val pinRadius: Int = 50,
    val countryCode: String? = null,
    val orgName: String = "",
    val logo: String = "",
    val displayApplicantForm: Boolean = true,
    val isWorkflowChild: Boolean = false,
) : ResponseContract {
    /**
     * True only while all three colors exactly equal their default strings, so a "#FFFFFF"
     * background counts as custom.
     */
    val hasNoColors: Boolean
        get() {
            return (primaryColor == "#3374EF" && secondaryColor == "#2B43A3" && backgroundColor == "#ffffff")
        }

    @Throws(ColorParsingException::class)
    fun toUiConfig(): UiConfig {
        // Any parsing failure, such as an unknown color name, is rethrown as ColorParsingException
        // with the original message.
        try {
            return UiConfig(Color.parseColor(primaryColor), Color.parseColor(secondaryColor), Color.parseColor(backgroundColor))
        } catch (e: Exception) {
            throw ColorParsingException(e.message)
        }
    }
}
