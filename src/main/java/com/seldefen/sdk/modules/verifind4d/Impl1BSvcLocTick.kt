/*
 * Defines an Impl1Svc variant with its own codename and description text.
 */
package com.seldefen.sdk.modules.verifind4d

class Impl1BSvcLocTick: Impl1Svc("IMPL_1B_SVC_LOC_TICK"){
    override var description = "Primary Foreground Service with location provider event as base tick"
}
