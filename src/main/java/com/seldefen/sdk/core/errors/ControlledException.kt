package com.seldefen.sdk.core.errors

/**
 * Marks an exception as explicitly raised by the development team for a case
 * that is known and handled, rather than an unanticipated situation.
 */
class ControlledException: Exception {

    constructor(message: String) : super(message)

    /**
     * Only the message is kept; a missing message becomes the text "null".
     */
    constructor(ex: Exception) : this(ex.message ?: "null")
}
