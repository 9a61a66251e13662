package com.seldefen.sdk.core.util

/** Where Utils.setDebugLabel puts its label. */
enum class CornerPosition { BOTTOM_LEFT }
