/*
 * Holds an error's message, optional user text and exception, and whether it shows as alert or
 * toast.
 */
package com.seldefen.sdk.ui

/**
 * Error message data class.
 */
data class ErrorMsg(
	var message: String = "",
	var userMessage: String = "",
	var exception: Exception? = null,
	var messageBehaviour: MessageBehaviour = MessageBehaviour.ALERT,
	var context: String? = null,
	var subject: String? = null,
) {
	init {
		// For example, ErrorMsg("Timeout") gets userMessage "Timeout".
		if (userMessage.isEmpty()) userMessage = message
	}

	fun isAlertBehaviour() = messageBehaviour == MessageBehaviour.ALERT
	fun isToastBehaviour() = messageBehaviour == MessageBehaviour.TOAST
}
