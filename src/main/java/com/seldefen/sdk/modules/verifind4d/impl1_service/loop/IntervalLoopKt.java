/*
 * Empty holder class that declares no fields or methods.
 */
package com.seldefen.sdk.modules.verifind4d.impl1_service.loop;

public final class IntervalLoopKt {

}
