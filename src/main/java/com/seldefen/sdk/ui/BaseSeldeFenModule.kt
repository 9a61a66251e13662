package com.seldefen.sdk.ui

import androidx.lifecycle.DefaultLifecycleObserver

/**
 * Lifecycle observer tied to one SeldeFenActivity; subclasses register themselves with its
 * lifecycle.
 */
abstract class BaseSeldeFenModule(val activity: SeldeFenActivity) : DefaultLifecycleObserver
