package com.seldefen.sdk.modules.verifind4d.core

import android.content.Context
import com.seldefen.sdk.modules.verifind4d.impl1_service.TickCallbacks

/**
 * Subclasses decide how start and stop schedule calls to onTick.
 */
abstract class TickHandlerBase(
    val context: Context,
    val intervalMillis: Long,
    val tickCallbacks: TickCallbacks,
    val onTick: () -> Unit
) {

    abstract fun start()

    abstract fun stop()

}
