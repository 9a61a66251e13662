package com.seldefen.sdk.core.models

import java.io.Serializable

/** The outcome handed back to the caller: a [SuccessResult] or an [ErrorResult]. */
sealed interface SeldeFenResult : Serializable
