package com.seldefen.sdk.core.backend

import com.seldefen.sdk.core.networking.Result

/** The listener of a backend call. */
typealias Outcome = (Result<Any?>) -> Unit
