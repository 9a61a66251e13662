package com.seldefen.sdk.core.util

/** A corner of the screen, where a debug label is placed. */
enum class CornerPosition {
    BOTTOM_LEFT,
}
