package com.seldefen.sdk.core

import android.graphics.Color
import java.io.Serializable

/**
 * Serializable, so it can be carried in an Intent or Bundle extra.
 */
data class UiConfig(
    val primaryColor: Int = Color.parseColor("#3374EF"),
    val secondaryColor: Int = Color.parseColor("#2B43A3"),
    val backgroundColor: Int = Color.parseColor("#ffffff"),
    val disablePrimaryColor: Int = Color.parseColor("#CCCCCC")

) : Serializable

/** The theme used when the session's colours can't be read. */
val DEFAULT_UI_CONFIG = UiConfig()
