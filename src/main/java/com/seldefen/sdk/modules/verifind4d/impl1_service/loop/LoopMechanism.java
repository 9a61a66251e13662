/*
 * Four loop mechanisms: handler, executor, timer, or coroutine.
 */
package com.seldefen.sdk.modules.verifind4d.impl1_service.loop;

public enum LoopMechanism {
    HANDLER,
    EXECUTOR,
    TIMER,
    COROUTINE
}
