/*
 * Supplies the creation extras for a ViewModel lookup: the producer's extras when the producer
 * exists and returns non-null, otherwise the activity's default extras.
 */
package com.seldefen.sdk.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

internal class ActivityDefaultViewModelExtras(
    private val extrasProducer: Function0<CreationExtras?>?,
    private val activity: ComponentActivity
) : Function0<CreationExtras> {
    override operator fun invoke(): CreationExtras = extrasProducer?.invoke()
        ?: activity.defaultViewModelCreationExtras
}
