package com.seldefen.sdk.core.errors

/**
 * A colour from the SDK settings could not be parsed.
 */
class ColorParsingException(message: String?) : Exception(message)
